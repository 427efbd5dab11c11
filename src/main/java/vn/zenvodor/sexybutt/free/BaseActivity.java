/*
 * Replaces the support action bar with an inflated custom layout and gives subclasses helpers for
 * its title, left back icon, right and refresh buttons, progress dialogs, toasts and alert
 * dialogs. onCreate must run before any helper, since it looks up the views the helpers touch and
 * stores mActivity. The title given to the constructor is applied there. A ViewFlipper holds
 * several action bar variants, chosen by index through setActionBarType, and the type 2 setter
 * builds a two-button toggle whose selection lives in the buttons' tags; the setters of the
 * variants that the layout does not hold set nothing. Shared typefaces and an
 * image-loading listener that fades each URI in once are class-wide statics.
 */
package vn.zenvodor.sexybutt.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;

@SuppressLint("NewApi")
public class BaseActivity extends ActionBarActivity {
	protected Animation mAnimShake;
	/**
	 * Points at this activity from onCreate on; it is the context for progress dialogs and toasts
	 * and the target of the MainTabActivity check on back clicks.
	 */
	protected BaseActivity mActivity;
	/**
	 * Holds only the most recently shown progress dialog, which is the one hideProgress dismisses.
	 */
	ProgressDialog mProgress;
	protected ImageView refreshButton;
	protected MyCustomTextView doneBtn;
	protected LinearLayout backLayout;
	protected ImageView actionbarLeftIcon;
	private int mTitleRes;
	protected TextView actionbarTitle;
	public DisplayImageOptions circleDisplayImageOptions;
	/**
	 * Each activity gets its own listener, but the URIs it remembers sit in a static list, so an
	 * image faded in one activity is not faded again in another.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageView actionbarRightIcon;
	/** Gone actionbar part **/
	// actionbar flipper
	protected ViewFlipper actionbarFlipper;
	// actionbar type 3
	protected View LeftLayout3;
	protected LinearLayout backLayout3;
	protected ImageView actionbarLeft3;
	protected TextView actionbarTitle3;
	protected TextView actionbarSubTitle3;
	protected TextView actionbarRight3;
	// actionbar type 2
	protected TextView actionBarLeft2;
	protected ImageView actionbarImgRight2;
	protected TextView actionBarRight2;
	protected Button actionBarButton2All;
	protected Button actionBarButton2Missing;
	/** end of actionbar part **/

	public static int ACTIONBAR_TYPE_NORMAL;
	/**
	 * These values are ViewFlipper child indices passed to setActionBarType; ACTIONBAR_TYPE_NORMAL
	 * is left at the default 0, so it picks the first child.
	 */
	public static int ACTIONBAR_TYPE_TITLE = 1;
	public static int ACTIONBAR_TYPE_TOGGLE = 2;
	/**
	 * Loaded once when the class initializes, through the application context, so
	 * MyApplication.getAppContext() must already return a context before BaseActivity is first
	 * used.
	 */
	public static Typeface sTypefaceRoboto = Typeface.createFromAsset(
			MyApplication.getAppContext().getAssets(),
			"fonts/Roboto-Regular.ttf");
	public static Typeface sTypefaceRobotoLight = Typeface
			.createFromAsset(MyApplication.getAppContext().getAssets(),
					"fonts/Roboto-Light.ttf");
	public static Typeface sTypefaceRobotoBold = Typeface.createFromAsset(
			MyApplication.getAppContext().getAssets(), "fonts/Roboto-Bold.ttf");
	public static Typeface sTypefaceRobotoMedium = Typeface
			.createFromAsset(MyApplication.getAppContext().getAssets(),
					"fonts/Roboto-Medium.ttf");

	/**
	 * Uses the app name as the action bar title.
	 */
	public BaseActivity() {
		this(R.string.app_name);
	}

	/**
	 * The resource is only stored here; onCreate writes it into the title view, and
	 * setActionbarTitle can replace it later.
	 */
	public BaseActivity(int titleResource) {
		mTitleRes = titleResource;
	}

	/**
	 * Show or hide the actionbar.
	 * 
	 * @param hidden
	 */
	public void setActionBarHidden(boolean hidden) {
		// INVISIBLE keeps the flipper's space in the layout, so the content below does not shift.
		if (hidden)
			actionbarFlipper.setVisibility(View.INVISIBLE);
		else
			actionbarFlipper.setVisibility(View.VISIBLE);
	}

	/**
	 * Show the right button in the actionbar.
	 * 
	 * @param visible
	 */
	public void showRightButton(boolean visible) {
		if (visible)
			doneBtn.setVisibility(View.VISIBLE);
		else
			doneBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show the right button (refresh button) in the actionbar.
	 * 
	 * @param visible
	 */
	public void showRefreshButton(boolean visible) {
		if (visible)
			refreshButton.setVisibility(View.VISIBLE);
		else
			refreshButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set the action for the right button of the actionbar.
	 * 
	 * @param refreshClick
	 */
	public void setRefreshButtonAction(final OnClickListener refreshClick) {
		// The wrapper looks up refreshClick only when a click happens, so a null listener fails at
		// click time rather than here.
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshClick.onClick(v);
			}
		});
	}

	/**
	 * Set the action for the right button of the actionbar.
	 * 
	 * @param doneClick
	 */
	public void setRightButtonAction(final OnClickListener doneClick) {
		doneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doneClick.onClick(v);
			}
		});
	}

	/**
	 * Set Action Bar Icon.
	 * 
	 * @param resourceId
	 * @return void
	 */
	public void setActionBarIconLeft(int resourceId) {
		// Sets the same icon on the default bar and, where the layout has it, on the type 3 bar so
		// both variants match.
		actionbarLeftIcon.setImageResource(resourceId);
		if (actionbarLeft3 != null)
			actionbarLeft3.setImageResource(resourceId);
	}

	/**
	 * Set Action Bar Icon.
	 * 
	 * @param resourceId
	 * @return void
	 */
	public void setActionBarIconRight(int resourceId) {
		refreshButton.setImageResource(resourceId);
	}

	/**
	 * Set Action Bar Left Onclick Listener.
	 * 
	 * @param clickListener
	 * @return void
	 */
	private void setActionBarIconLeftOnClick(OnClickListener clickListener) {
		backLayout.setOnClickListener(clickListener);
	}

	/**
	 * Set Action Bar Left Onclick Listener.
	 * 
	 * @param enable
	 * @return void
	 */
	public void setBackAction(boolean enable) {
		// Enabling shows the icon and installs the listener on backLayout, the container around
		// it. Disabling only hides the icon and leaves any listener already set on backLayout in
		// place.
		if (enable) {
			actionbarLeftIcon.setVisibility(View.VISIBLE);
			setActionBarIconLeftOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Plays the shared scale animation as click feedback before acting.
					v.startAnimation(MyApplication.scaleAnim);
					// check if is MainTabActivity clicked, let handle onBackClick()
                    if (mActivity instanceof MainTabActivity) {
                        // A MainTabActivity routes back through its onBackClick override instead
                        // of closing, while any other activity simply finishes.
                        onBackClick();
                    } else {
                        finish();// close activity - back button
                    }
				}
			});
		} else {
			actionbarLeftIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Set Action Bar Left Onclick Listener.
	 * 
	 * @return void
	 */
	public void setBackAction() {
		this.setBackAction(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that helpers called by subclass code right after super.onCreate already
		// have a context.
		mActivity = this;
		// On SDK versions above 9 this thread's policy is replaced with one that permits all
		// operations, so disk or network work here is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ActionBar ab = getSupportActionBar();
		// Inflated without a parent because setCustomView attaches it below; the layout must
		// contain every id looked up next, or the casts and later helper calls fail.
		View view = LayoutInflater.from(this).inflate(
				R.layout.actionbar_layout, null);

		backLayout = (LinearLayout) view.findViewById(R.id.menu_back);
		actionbarLeftIcon = (ImageView) view.findViewById(R.id.left_icon);
		doneBtn = (MyCustomTextView) view.findViewById(R.id.right_icon);
		refreshButton = (ImageView) view.findViewById(R.id.refreshBtn);
		actionbarFlipper = (ViewFlipper) view
				.findViewById(R.id.flipperActionbar);

		actionbarTitle = (MyCustomTextView) view
				.findViewById(R.id.actionbar_title);
		actionbarTitle.setText(mTitleRes);
		actionbarTitle.setTypeface(sTypefaceRobotoBold);

		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the custom view is
		// the only thing shown.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		ab.setCustomView(view);
		// After setCustomView the view has a parent, which the next step casts to Toolbar to zero
		// its content insets so the layout spans the full width. This must come after attaching,
		// and a parent that is not a Toolbar would throw.
		ab.setDisplayShowCustomEnabled(true);
		((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
	}

	// ///////////// Set title. ///////////////
	/**
	 * Set Action Bar Titles.
	 * 
	 * @param resourceId
	 * @return void
	 */
	public void setActionbarTitle(int resourceId) {
		actionbarTitle.setText(resourceId);
	}

	// set action bar title
	public void setActionbarTitle(String title) {
		actionbarTitle.setText(title);
	}

	// ///////////// Progress. ///////////////
	public void showProgress() {
		// Each call shows a new indeterminate dialog and overwrites mProgress, so after two calls
		// hideProgress dismisses only the second.
		mProgress = ProgressDialog.show(mActivity, null,
				getString(R.string.waiting), true);
	}

	public void showProgress(int resStringId) {
		mProgress = ProgressDialog.show(mActivity, null,
				getString(resStringId), true);
	}

	public void hideProgress() {
		// Guards against calls made before any showProgress; the field is not cleared afterwards,
		// so it still refers to the last dialog.
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}

	// ////// alert and toast//////////////
	public void notifyToast(int resStringId) {
		Toast.makeText(mActivity, getString(resStringId), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The positive slot carries the R.string.no label and only cancels, while the negative slot
	 * carries R.string.yes and runs runnablePositive.
	 */
	public void showConfirmDialog(int titleStringId, int messageStringId,
			Runnable runnablePositive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(titleStringId));
		builder.setMessage(getString(messageStringId));

		builder.setPositiveButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runnablePositive.run();
					}
				});
		builder.show();
	}

	/**
	 * Both showAlert overloads build the same single-button dialog; this one resolves string
	 * resources, the other takes text directly.
	 */
	public void showAlert(int titleStringId, int messageStringId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(titleStringId));
		builder.setMessage(getString(messageStringId));
		builder.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	public void showAlert(String titleString, String messageString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleString);
		builder.setMessage(messageString);
		builder.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	public void hideActionBar() {
		// Hides the whole support action bar, unlike setActionBarHidden, which only hides the
		// flipper inside it.
		getSupportActionBar().hide();
	}

	public void bindQilexService() {
	}

	public void setActionBarType(int mode) {
		// mode is used directly as the flipper's child index, matching the ACTIONBAR_TYPE
		// constants.
		actionbarFlipper.setDisplayedChild(mode);
	}

	public void setActionBarType2Action(OnClickListener onCenterLeft,
			OnClickListener onCenterRight, OnClickListener onRight,
			int rightImgRes) {
		// A null left listener has no effect when rightImgRes is positive, because that branch
		// hides the left text and never sets its listener.
		setActionBarType2Action(null, onCenterLeft, onCenterRight, onRight,
				rightImgRes);
	}

	public void setActionBarType2Action(OnClickListener onLeft,
			OnClickListener onCenterLeft, OnClickListener onCenterRight,
			OnClickListener onRight) {
		// Passing 0 as the image selects the text branch, so the left and right text views are
		// shown with the given listeners.
		setActionBarType2Action(onLeft, onCenterLeft, onCenterRight, onRight,
				0);
	}

	/**
	 * set action for actionbar type 2
	 * 
	 * @param onLeft
	 *            : Left clicked listener
	 * @param onCenterLeft
	 *            : Center left clicked listener
	 * @param onCenterRight
	 *            : Center right clicked listener
	 * @param onRight
	 *            : Right clicked listener
	 * @param rightImgRes
	 *            : Drawable resource id on right side
	 */
	private void setActionBarType2Action(OnClickListener onLeft,
			final OnClickListener onCenterLeft,
			final OnClickListener onCenterRight, OnClickListener onRight,
			int rightImgRes) {
		// The type 2 bar is among the gone parts: without its views there is nothing to set.
		if (actionBarButton2All == null)
			return;
		// Read once and captured by both toggle listeners below.
		final int colorSelected = getResources().getColor(R.color.hard_blue);
		final int colorUnselected = getResources().getColor(R.color.white);
		// Any positive drawable id swaps both text views for the right image; 0 or less keeps the
		// text views. For example, the four-listener overload passes 0 and gets left and right
		// text.
		if (rightImgRes > 0) {
			actionBarRight2.setVisibility(View.GONE);
			actionBarLeft2.setVisibility(View.GONE);
			actionbarImgRight2.setVisibility(View.VISIBLE);
			actionbarImgRight2.setImageResource(rightImgRes);
			actionbarImgRight2.setOnClickListener(onRight);
		} else {
			actionBarRight2.setVisibility(View.VISIBLE);
			actionBarLeft2.setVisibility(View.VISIBLE);
			actionbarImgRight2.setVisibility(View.GONE);
			actionBarLeft2.setOnClickListener(onLeft);
			actionBarRight2.setOnClickListener(onRight);
		}
		// The two center buttons form a toggle whose state lives in their tags, and a null tag
		// counts as unselected, so the first tap on either one selects it. Tapping the button that
		// is already selected returns early without calling its listener. Tapping the other one
		// swaps tags, backgrounds and colors, then calls the matching listener if it is not null.
		actionBarButton2All.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionBarButton2All.getTag() != null
						&& (Boolean) actionBarButton2All.getTag() == true)
					return;
				actionBarButton2All.setTag(true);
				actionBarButton2Missing.setTag(false);
				actionBarButton2All
						.setBackgroundResource(R.drawable.bg_actionbar_call_missing_left_selected);
				actionBarButton2All.setTextColor(colorSelected);
				actionBarButton2Missing
						.setBackgroundResource(R.drawable.bg_actionbar_call_missing_right);
				actionBarButton2Missing.setTextColor(colorUnselected);
				// call custom listener
				if (onCenterLeft != null)
					onCenterLeft.onClick(v);
			}
		});
		// Mirrors the handler above with the All and Missing roles swapped.
		actionBarButton2Missing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionBarButton2Missing.getTag() != null
						&& (Boolean) actionBarButton2Missing.getTag() == true)
					return;
				actionBarButton2All.setTag(false);
				actionBarButton2Missing.setTag(true);
				actionBarButton2All
						.setBackgroundResource(R.drawable.bg_actionbar_call_missing_left);
				actionBarButton2All.setTextColor(colorUnselected);
				actionBarButton2Missing
						.setBackgroundResource(R.drawable.bg_actionbar_call_missing_right_selected);
				actionBarButton2Missing.setTextColor(colorSelected);
				// call custom listener
				if (onCenterRight != null)
					onCenterRight.onClick(v);
			}
		});
	}

	/**
	 * set action for actionbar type 3
	 * 
	 * @param onLeft
	 *            : clicked on left icon
	 * @param onRight
	 *            : clicked on right button
	 */
	public void setActionBarType3Action(OnClickListener onLeft,
			OnClickListener onRight) {
		// Listeners are set directly, so passing null clears the click handler on that view. The
		// type 3 bar is among the gone parts: without its views there is nothing to set.
		if (actionbarLeft3 == null)
			return;
		actionbarLeft3.setOnClickListener(onLeft);
		actionbarRight3.setOnClickListener(onRight);
	}

	/** *********Overrides****************** */
	protected void onBackClick() {
	}

	/** *************Inner Classes************* */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every listener instance on any thread shares one record of
		 * shown URIs. Entries are never removed, so the list grows for the life of the process and
		 * contains scans it linearly.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that yields a null bitmap records nothing, so the next successful load of
			// that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The view is cast to ImageView. The 500 ms fade plays on a URI's first
					// recorded display, and later displays show the image without it.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
