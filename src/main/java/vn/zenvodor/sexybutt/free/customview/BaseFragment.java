/*
 * Shared base for the app's fragments: on creation it stores the host either as the tab host
 * (MainTabActivity) or as a plain BaseActivity, switches the host's action bar to title mode and
 * builds a non-cancellable progress dialog. On each resume it resets the host's header: back
 * action, right button and refresh button are hidden, and when the host is the tab host the banner
 * is hidden and the tab bar shown. Progress helpers show and dismiss a dialog on the tab host,
 * either at once or posted through a Handler.
 */
package vn.zenvodor.sexybutt.free.customview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import vn.zenvodor.sexybutt.free.BaseActivity;
import vn.zenvodor.sexybutt.free.MainTabActivity;
import vn.zenvodor.sexybutt.free.YoutubeActivity;

/**
 * Base class for all fragment, all fragment must be instances of this
 * 
 */
public class BaseFragment extends Fragment {

	/**
	 * Set only when the host is a MainTabActivity and null otherwise, so the tab-only calls in
	 * onResume check it first.
	 */
	protected MainTabActivity mActivity;
	protected BaseActivity mBaseActivity;
	
	protected ProgressDialog mProgress;
	protected ProgressDialog mSimpleProgress;
	
	/**
	 * Created with the fragment, so posted runnables run on the thread whose looper was current at
	 * construction.
	 */
	protected Handler postHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof MainTabActivity) {
			mActivity = (MainTabActivity) getActivity();
		} else {
			mBaseActivity = (BaseActivity) getActivity();
		}
		((BaseActivity) getActivity()).setActionBarType(BaseActivity.ACTIONBAR_TYPE_TITLE);
		mSimpleProgress = new ProgressDialog(getActivity());
		mSimpleProgress.setCancelable(false);
	}
	
	/**
	 * Show progress
	 */
	public void showProgress() {
		// Each call replaces mProgress, so hideProgress dismisses only the latest dialog.
		mProgress = ProgressDialog.show(mActivity, null, null);
	}
	
	/**
	 * Hide progress
	 */
	public void hideProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
	
	/**
	 * Show progress by post handler
	 */
	public void showProgressByPostHandler() {
		// Queued rather than run in place, so the dialog appears after the current message
		// finishes.
		postHandler.post(new Runnable() {	
			@Override
			public void run() {
				showProgress();
			}
		});
	}
	
	/**
	 * Hide progress by post handler
	 */
	public void hideProgressByPostHandler() {
		postHandler.post(new Runnable() {	
			@Override
			public void run() {
				hideProgress();
			}
		});
	}
	
	/**
	 * Handle on back pressed
	 */
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		BaseActivity activity = (BaseActivity) getActivity();
		activity.setBackAction(false);
		if (mActivity != null)
			mActivity.showBanner(false);
		activity.showRightButton(false);
		activity.showRefreshButton(false);
		if (mActivity != null)
			mActivity.showTabbar(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void playYoutubeVideo(String videoID){
		Intent videoIntent = new Intent(mActivity, YoutubeActivity.class);
		videoIntent.putExtra("video_id", videoID);
		// The new-task flag lets the video screen start from whatever context mActivity provides.
		videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(videoIntent);
	}
}
