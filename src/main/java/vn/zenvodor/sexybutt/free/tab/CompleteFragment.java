/*
 * Screen shown after a day's workout, built from a "day_no" argument. onCreate reads that argument
 * and sets the title; onCreateView wires four buttons. Share sends plain text naming the day plus
 * a Play Store link. Main returns to the daily plan and shows an interstitial ad. Like opens this
 * app's store page, and Upgrade opens the page of the package whose name swaps "free" for "pro".
 * Like and Upgrade both try a market: URI, then an https URL, then show a toast. The Upgrade
 * button and the banner ad depend on Configs.isPro.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class CompleteFragment extends BaseFragment {
    private Context mContext;
    private int day_no;
    private Button shareBtn, likeBtn, mainBtn, upgradeBtn;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext falls back to mBaseActivity when mActivity is null; the click handlers use it
        // for the package name and for toasts.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
        // When the argument is missing the day defaults to 1, and the share text then says day 1.
        day_no = getArguments().getInt("day_no", 1);
        mActivity.setActionbarTitle("GREAT!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete, container, false);

        shareBtn = (Button) view.findViewById(R.id.complete_share_btn);
        likeBtn = (Button) view.findViewById(R.id.complete_like_btn);
        mainBtn = (Button) view.findViewById(R.id.complete_main_btn);
        upgradeBtn = (Button) view.findViewById(R.id.complete_upgrade_btn);

        // The shared text is the first share string, a space, the day number, a space, the second
        // share string, then the store URL built from this app's package name.
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                String strPackageName = mContext.getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_day_complete_first_content) + " " + day_no + " "
                        + getResources().getString(R.string.share_day_complete_content) + " https://play.google.com/store/apps/details?id=" + strPackageName);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A Good Android Application");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "send"));
            }

        });

        // The pop runs before the interstitial call, so the ad is requested after the daily plan
        // is back on the fragment stack.
        mainBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                mActivity.poptoDailyPlanFragment();
                mActivity.showInterstitialAdImmediately();

            }

        });

        likeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                String strPackageName = mContext.getPackageName();
                // The market: scheme is tried first; MyStartActivity returns false when no app
                // handles it, so control falls through to the https fallback.
                gotoMarket.setData(Uri.parse("market://details?id=" + strPackageName));
                if (MyStartActivity(gotoMarket) == true)
                    return;

                // if market app is not installed, open details page in
                // browser
                gotoMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName));
                // Only when both starts fail does the toast below appear.
                if (MyStartActivity(gotoMarket) == true)
                    return;

                // if market app, and browser are not installed
                Toast.makeText(mContext, "Could not open Android market, please install the market app.",
                        Toast.LENGTH_SHORT).show();

            }

        });

        upgradeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                upgradeClick();
            }

        });
        // Pro builds hide the Upgrade button, because GONE removes it from the layout entirely.
        if(Configs.isPro) {
            upgradeBtn.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Same three-step fallback as the Like button, but the target is a different package. Every
     * occurrence of "free" in the package name becomes "pro", so a name ending in ".free" ends in
     * ".pro" instead.
     */
    private void upgradeClick() {
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
        String strPackageName = mContext.getPackageName();

        strPackageName = strPackageName.replace("free", "pro");
        Log.i("Seven:", strPackageName);

        gotoMarket.setData(Uri.parse("market://details?id=" + strPackageName));
        if (MyStartActivity(gotoMarket) == true)
            return;

        // if market app is not installed, open details page in
        // browser
        gotoMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName));
        if (MyStartActivity(gotoMarket) == true)
            return;

        // if market app, and browser are not installed
        Toast.makeText(mContext, "Could not open Android market, please install the market app.",
                Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns false only for ActivityNotFoundException; any other exception thrown by
     * startActivity still propagates to the caller.
     */
    private boolean MyStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }

    }

    /**
     * Each time this screen resumes it passes false to setBackAction, and non-pro builds show the
     * banner again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(false);
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
