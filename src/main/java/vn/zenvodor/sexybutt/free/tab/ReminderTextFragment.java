/*
 * Lets the user edit a reminder's text. MyApplication.isSettingForEveryDay decides which stored
 * text is used: when true the text goes through getEText and saveEText, otherwise through getLText
 * and saveLText. The action bar's right button hides the keyboard, saves the text and pops this
 * fragment, and onResume makes that button visible.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.MyCustomEditText;
import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

public class ReminderTextFragment extends BaseFragment {

    private Context mContext;

    // UI
    private MyCustomEditText mEditText;

    private WebView mWebView;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Uses the activity as context when set, otherwise the base activity; onCreateView needs it
     * for the input method service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder_text, container, false);

        mActivity.setActionbarTitle(R.string.title_reminder_text);
        mEditText = (MyCustomEditText) rootView.findViewById(R.id.reminderText);

        // The same flag is read again on save, so the text is written back to the setting it was
        // loaded from unless the flag changes in between.
        if(MyApplication.isSettingForEveryDay) {
            mEditText.setText(SharedPrefrerenceFactory.getInstant().getEText());
        }else {
            mEditText.setText(SharedPrefrerenceFactory.getInstant().getLText());
        }

        // Asks for the soft keyboard with SHOW_IMPLICIT as soon as the view is built.
        mEditText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);

        // Hides the keyboard before popping, so it does not stay open over the previous screen.
        mActivity.setRightButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                if(MyApplication.isSettingForEveryDay) {
                    SharedPrefrerenceFactory.getInstant().saveEText(mEditText.getText().toString());
                } else {
                    SharedPrefrerenceFactory.getInstant().saveLText(mEditText.getText().toString());
                }
                mActivity.popFragments();
            }
        });

        return rootView;
    }


    /**
     * Shows the back and right buttons each time the fragment comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        mActivity.showRightButton(true);
    }
}
