/*
 * Shows one exercise as a paged series of bundled drawable images in a ViewFlipper, paged with
 * back and next buttons or horizontal flings. onCreate reads the exercise id from the arguments,
 * and onCreateView wires the controls and calls loadListData. loadListData either reuses the
 * cached ExerciseModel or loads it from DatabaseHelper on an AsyncTask, then calls renderLayout,
 * which adds one ImageView per image and updates the page label. The buttons, the fling handler
 * and updateStateButton all share currentIndex, which must stay equal to the flipper's displayed
 * child plus one.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.ExerciseModel;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class ExerciseDetailFragment extends BaseFragment {
    private ViewFlipper mViewFlipper;
    private Context mContext;
    private ImageView backBtn, nextBtn;
    /**
     * One-based page number of the image on screen; renderLayout shows child currentIndex - 1, so
     * page 1 is child 0.
     */
    private int currentIndex = 1;
    private AsyncTask taskLoading;
    private MyCustomTextView pageTv;
    private int mEx_id;
    private ExerciseModel mExerciseModel;
    private Animation.AnimationListener mAnimationListener;
    /**
     * Thresholds for onFling: the horizontal travel must exceed 120 pixels and the horizontal
     * speed must exceed 200 pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
        // Reads the "ex_di" key that ExercisesFragment puts in the bundle; if the key is absent,
        // exercise id 1 is loaded.
        mEx_id = getArguments().getInt("ex_di", 1);
        // ExercisesFragment.onResume reads this flag, shows an interstitial once when the list
        // comes back, and clears the flag.
        MyApplication.shoulShowFullAdd = true;

    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_detail, container, false);
        mViewFlipper = view.findViewById(R.id.ed_viewFlipper);
        // Returning true consumes every touch, including ACTION_DOWN, so the flipper keeps
        // receiving the whole gesture and the detector can see the complete fling.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        backBtn = view.findViewById(R.id.ed_back_btn);
        nextBtn = view.findViewById(R.id.ed_next_btn);
        pageTv = view.findViewById(R.id.ed_page_tv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                // The animations are set before showPrevious so that the flip uses the backward
                // direction; this button does no bounds check because updateStateButton hides it
                // on page 1.
                setRightInAnimation();
                mViewFlipper.showPrevious();
                currentIndex--;
                updateStateButton();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                // Mirrors the back button; updateStateButton hides this button on the last page,
                // so it cannot step past the final image.
                setLeftInAnimation();
                mViewFlipper.showNext();
                currentIndex++;
                updateStateButton();
            }
        });

        // Points the activity's refresh button at this exercise's video; checkShowVideoButtonForEx
        // hides that button regardless of its argument.
        mActivity.setRefreshButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                playYoutubeVideo(mExerciseModel.getVideoId());
            }
        });

        loadListData();
        return view;
    }


    /**
     * Appends the image as the flipper's last child, so the order of the calls sets the page
     * order.
     */
    private void setFlipperImage(String imageName) {
        Log.i("seven", imageName);
        ImageView image = new ImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        image.setLayoutParams(params);
        image.setPadding(20, 20, 20, 20);
        // The drawable is found by name at run time, so the names built in renderLayout must match
        // the drawable resource names exactly.
        int resId = mContext.getResources().getIdentifier(imageName, "drawable", MyApplication.getAppContext().getPackageName());
        image.setImageDrawable(mContext.getResources().getDrawable(resId));
        mViewFlipper.addView(image);
    }

    /**
     * The label reads "current/total", for example "2/5". Back is visible only above page 1 and
     * next only below the last page, so a one-image exercise hides both. INVISIBLE keeps the
     * buttons' layout space.
     */
    private void updateStateButton() {
        pageTv.setText(currentIndex + "/" + mExerciseModel.getCount_images());
        if (currentIndex > 1)
            backBtn.setVisibility(View.VISIBLE);
        else
            backBtn.setVisibility(View.INVISIBLE);

        if (currentIndex < mExerciseModel.getCount_images())
            nextBtn.setVisibility(View.VISIBLE);
        else
            nextBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Forward transition; each call loads fresh left_in and left_out animations and attaches
     * mAnimationListener to the incoming one.
     */
    private void setLeftInAnimation() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
        mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
    }

    private void setRightInAnimation() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
        mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        checkShowVideoButtonForEx(mExerciseModel);
        // The banner is requested only in the non-pro build.
        if (!Configs.isPro)
            mActivity.showBanner(true);
    }

    public void checkShowVideoButtonForEx(ExerciseModel exerciseModel) {
        mActivity.showRefreshButton(false);
    }

    /**
     * When the model is already cached, for example when the view is rebuilt while the fragment
     * instance survives, the layout is redrawn without a query. Otherwise any earlier task is
     * cancelled before a new one starts.
     */
    private void loadListData() {
        if (mExerciseModel != null) {
            renderLayout();
        } else {
            if (taskLoading != null) {
                taskLoading.cancel(true);
            }
            taskLoading = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    DatabaseHelper database = new DatabaseHelper(mActivity);
                    // Runs off the main thread; the model is stored in the field and only read
                    // later in onPostExecute, which runs on the main thread.
                    mExerciseModel = database.loadExerciseById(mEx_id);
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    // Renders only when the database returned a row for mEx_id.
                    if (mExerciseModel != null) {
                        checkShowVideoButtonForEx(mExerciseModel);
                        renderLayout();
                    }
                }
            }.execute();
        }
    }

    private void renderLayout() {
        mActivity.setActionbarTitle(mExerciseModel.getName());
        for (int i = 1; i <= mExerciseModel.getCount_images(); i++) {
            // Builds the drawable name: lowercase, "&" becomes "and", spaces become "_", then the
            // one-based index is appended. For example, "Squat & Kick" with three images gives
            // squat_and_kick1 to squat_and_kick3.
            String image_name = mExerciseModel.getImage().toLowerCase().replace("&", "and").replace(" ", "_") + i;
            setFlipperImage(image_name);
        }
        // Restores the page held in currentIndex rather than always showing the first image.
        mViewFlipper.setDisplayedChild(currentIndex - 1);
        updateStateButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leftward flings advance and rightward flings go back. The bounds checks keep currentIndex
     * within 1 to the image count. A recognised swipe returns true even when it is at an end.
     * Example: a fling from x=400 to x=250 at velocityX -900 gives 150 > 120 and 900 > 200, so the
     * next image is shown.
     */
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (currentIndex < mExerciseModel.getCount_images()) {
                        setLeftInAnimation();
                        mViewFlipper.showNext();
                        currentIndex++;
                        updateStateButton();
                    }
                    return true;
                }
                if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (currentIndex > 1) {
                        setRightInAnimation();
                        mViewFlipper.showPrevious();
                        currentIndex--;
                        updateStateButton();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

}
