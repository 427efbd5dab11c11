/*
 * Shows the bundled info.html asset in a transparent WebView without a vertical scroll bar, and
 * sets the action bar title to title_info. The context is taken from whichever host activity
 * reference is set.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;

public class InfoFragment extends BaseFragment {

    private Context mContext;
    private WebView mWebView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is preferred; mBaseActivity is used only when mActivity is null.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        mActivity.setActionbarTitle(R.string.title_info);
        mWebView = view.findViewById(R.id.infoWebView);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.loadUrl("file:///android_asset/info.html");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the same setBackAction(true) call that ExerciseDetailFragment makes on resume.
        mActivity.setBackAction(true);
    }

}
