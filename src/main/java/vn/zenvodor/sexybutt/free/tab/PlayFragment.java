/*
 * Runs one day's workout as a timed sequence of exercises. loadListData fetches the day's
 * exercises in the background. setupForGetReady and setupForPlay then alternate for each exercise,
 * and each posts a Handler Runnable that counts down one step at a time, updates the DonutProgress
 * ring and plays asset sounds through one shared MediaPlayer. mState tracks the current phase for
 * the play button, and pause() stores that phase in mOldState so onResume can restart a get-ready
 * countdown or leave a running exercise paused. After the last exercise the day is marked in the
 * database and a CompleteFragment is pushed.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.DonutProgress;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.DayModel;
import vn.zenvodor.sexybutt.free.model.ExerciseModel;
import vn.zenvodor.sexybutt.free.utils.Configs;
import vn.zenvodor.sexybutt.free.utils.MyNotificationManager;

public class PlayFragment extends BaseFragment {
    /**
     * Phases of the screen; StatePause is entered only through pause(), and playButtonClick
     * switches on this value.
     */
    private enum State {
        StateGetReady, StatePlaying, StatePause
    }

    /**
     * Main-thread handler that runs both countdown Runnables; killTimer removes them from it.
     */
    private Handler mCustomHandler = new Handler();

    // Variable
    private int day_no;
    private int level;
    private List<DayModel> mListExercises;
    private int mCurrentExIndex;
    private State mState;
    /**
     * Phase saved by pause() just before entering StatePause; it stays null until the first pause
     * and is read only by onResume.
     */
    private State mOldState;

    /**
     * True until the first get-ready countdown of this fragment runs, which makes that countdown
     * 10 seconds instead of 30.
     */
    private boolean mFirstTime;
    /**
     * Counters start one above their totals. Each Runnable's first run is posted with no delay and
     * decrements before it shows the value, so the ring starts at the total and at 100%.
     */
    private int mNumOfSecondGetReady;
    private int mTotalSecondGetReady;
    private int mNumOfSecondGetPlay;
    private int mTotalSecondPlay;
    /**
     * Seconds between exercise-timer steps: 2 for most exercises, 1 when the exercise name
     * contains "sec".
     */
    private int mPlayTimeInterval;

    private Context mContext;

    // UI
    private ImageView mImv;
    private ImageView mBackBtn;
    private ImageView mPlayBtn;
    private ImageView mNextBtn;
    private MyCustomTextView mExerciseNameTv;
    private MyCustomTextView mNextExerciseTv;
    private DonutProgress mProgress;

    /**
     * Kept so onDestroy can cancel the database load.
     */
    private AsyncTask taskLoading;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the screen on for the workout (cleared in onDestroy) and reads day_no and level from
     * the arguments, each defaulting to 1. The title pads single digits, so day 7 shows "Day 07 OF
     * 30".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }

        mActivity.showTabbar(false);
        Bundle bundle = getArguments();
        day_no = bundle.getInt("day_no", 1);
        level = bundle.getInt("level", 1);
        mActivity.setActionbarTitle("Day " + (day_no < 10 ? "0" + day_no : day_no) + " OF 30");
        mFirstTime = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play, container, false);

        mImv = (ImageView) rootView.findViewById(R.id.play_imv);
        mBackBtn = (ImageView) rootView.findViewById(R.id.play_previous_bt);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.play_play_bt);
        mNextBtn = (ImageView) rootView.findViewById(R.id.play_forward_bt);

        mExerciseNameTv = (MyCustomTextView) rootView.findViewById(R.id.play_exerciseNameTv);
        mNextExerciseTv = (MyCustomTextView) rootView.findViewById(R.id.play_nextexcerciseTv);
        mProgress = (DonutProgress) rootView.findViewById(R.id.donut_progress);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                backButtonClick();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                playButtonClick();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                nextButtonClick();
            }
        });

        mActivity.setRefreshButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                DayModel dayModel = mListExercises.get(mCurrentExIndex);

            }
        });

        // Timers start only after the background load finishes, once the views above are bound.
        loadListData();

        return rootView;
    }


    /**
     * After onPause, mOldState holds the interrupted phase. A get-ready countdown resumes from its
     * remaining count, while an exercise stays paused with the play icon until the user taps play.
     * If the user had already paused, mOldState is StatePause and neither branch runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        mActivity.showTabbar(false);
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
        if(mOldState == State.StateGetReady){
            resumeGetReady();
        } else if(mOldState == State.StatePlaying) {
            killTimer();
            changePlayButtonState(false);
        }

        if (mListExercises != null)
            checkShowVideoButtonForEx(mListExercises.get(mCurrentExIndex).getEx());
    }

    /**
     * Hides the action bar's refresh button for every exercise; the argument is not read.
     */
    public void checkShowVideoButtonForEx( ExerciseModel ex){
            mActivity.showRefreshButton(false);

    }
    /**
     * A day_no of 0 loads nothing and leaves the timers idle. The query runs off the main thread;
     * onPostExecute runs on the main thread and starts the first exercise only when the helper
     * returned a list.
     */
    private void loadListData() {
        if (day_no == 0)
            return;
        taskLoading = new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                DatabaseHelper db = new DatabaseHelper(mActivity);
                mListExercises = db.getListDailyExercises(day_no, level);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (mListExercises != null) {
                    mCurrentExIndex = 0;
                    setupForGetReady();
                }
            }

        }.execute();


    }

    /**
     * Turns an image name into a drawable resource name, e.g. "Side Kick & Lift" becomes
     * "side_kick_and_lift".
     */
    private String rename(String name) {
        String temp = name.toLowerCase().replace("&", "and").replace(" ", "_");
        Log.i("Seven:  hehe", temp);
        return temp;
    }

    /**
     * Resets the ring to empty in the blue get-ready colour; the first countdown step then sets
     * the real progress.
     */
    public void setupTimerViewForGetReady(int time) {
        mProgress.setProgress(0);
        mProgress.setTextColor(mContext.getResources().getColor(R.color.timer_color_blue));
        mProgress.setText("" + time);

    }

    public void setupTimerViewForPlay(int time) {
        mProgress.setProgress(0);
        mProgress.setTextColor(mContext.getResources().getColor(R.color.yerllow_color));
        mProgress.setText("" + time);
    }

    /**
     * Shows the current exercise's count and name, loads its image by resource name, resets the
     * exercise counter and picks the step interval. Both setupForGetReady and setupForPlay call
     * it.
     */
    private void setupUIforCurrentEx() {

        DayModel obj = mListExercises.get(mCurrentExIndex);
        mExerciseNameTv.setText(obj.getCount_ex() + " " + obj.getEx().getName());

        // For a count of 20 the counter starts at 21 with total 20. The first step shows 20 at
        // 100%, and the run after the one that shows 1 ends the exercise.
        mNumOfSecondGetPlay = obj.getCount_ex() + 1;
        mTotalSecondPlay = obj.getCount_ex();
        setupTimerViewForPlay(mNumOfSecondGetPlay);

        int imgResId = mContext.getResources().getIdentifier((rename(obj.getEx().getImage())), "drawable", MyApplication.getAppContext().getPackageName());
        mImv.setImageDrawable(mContext.getResources().getDrawable(imgResId));

        // A count of 20 therefore lasts about 40 seconds for most exercises and about 20 for those
        // whose name contains "sec".
        mPlayTimeInterval = 2;
        if (obj.getEx().getName().toLowerCase().contains("sec"))
            mPlayTimeInterval = 1;

        checkShowVideoButtonForEx(obj.getEx());

    }

    /**
     * Single player shared by all sounds. playSound replaces it, so a new sound cuts off the one
     * before it.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * Stops and releases any previous player, then plays an asset through its file descriptor with
     * offset and length, because the asset is read from inside the package. Load errors are only
     * printed.
     */
    public void playSound(Context context, String fileName) {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = context.getAssets().openFd(fileName);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }


    /**
     * Removes pending runs of both countdowns and does nothing when none is pending, so callers
     * can use it before switching phase without checking which timer is active.
     */
    private void killTimer() {
        if (mCustomHandler == null)
            return;
        mCustomHandler.removeCallbacks(getReadyTimerThread);
        mCustomHandler.removeCallbacks(playTimerThread);

    }

    /**
     * Get-ready countdown, one step per second. With a total of 10 it shows 10 at once, then 9
     * down to 1 a second apart, beeping at 3, 2 and 1. Progress is value * 100 / total in integer
     * math, so 5 gives 50. The run after the one that shows 1 switches to the exercise.
     */
    private Runnable getReadyTimerThread = new Runnable() {

        public void run() {
            if (mNumOfSecondGetReady > 1) {
                mNumOfSecondGetReady--;
                mProgress.setText("" + mNumOfSecondGetReady);
                mProgress.setProgress((mNumOfSecondGetReady) * 100 / mTotalSecondGetReady);

                if(mNumOfSecondGetReady < 4) {
                    playSound(mContext, "beep.mp3");
                }

                mCustomHandler.postDelayed(this, 1000);
            } else {
                killTimer();
                setupForPlay();
            }
        }

    };

    /**
     * Exercise countdown, one step every mPlayTimeInterval seconds. Each step plays a tick except
     * when the counter equals the total, and at 3, 2 and 1 time3.mp3, time2.mp3 and time1.mp3
     * play. From 3 down, the next exercise's name is shown unless this is the last exercise. The
     * run after the one that shows 1 whistles, then starts the next get-ready phase or finishes
     * the day.
     */
    private Runnable playTimerThread = new Runnable() {

        public void run() {
            if (mNumOfSecondGetPlay > 1) {

                if(mNumOfSecondGetPlay != mTotalSecondPlay)
                    playSound(mContext, "tick.mp3");

                mNumOfSecondGetPlay--;
                mProgress.setText("" + mNumOfSecondGetPlay);
                mProgress.setProgress((mNumOfSecondGetPlay) * 100 / mTotalSecondPlay);
                if (mNumOfSecondGetPlay <= 3 && mCurrentExIndex < mListExercises.size() - 1) {
                    DayModel nextEx = mListExercises.get(mCurrentExIndex + 1);
                    mNextExerciseTv.setText("NEXT: " + nextEx.getEx().getName());
                }

                if (mNumOfSecondGetPlay < 4) {
                    playSound(mContext, "time" + mNumOfSecondGetPlay + ".mp3");
                }

                mCustomHandler.postDelayed(this, mPlayTimeInterval * 1000);
            } else {
                playSound(mContext, "whistleShort.mp3");
                killTimer();
                //play next:
                if (mCurrentExIndex < mListExercises.size() - 1) {
                    mCurrentExIndex++;
                    setupForGetReady();
                } else {
                    // Last exercise done: record the day for this level, then push the completion
                    // screen on the workout tab with the same day_no.
                    dayComplete();
                    CompleteFragment completeFragment = new CompleteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("day_no", day_no);
                    completeFragment.setArguments(bundle);
                    mActivity.pushFragments("tab_workout", completeFragment, true, true);
                }

            }
        }

    };

    /**
     * Back is disabled on the first exercise and Next on the last, matching the bounds checked in
     * the click handlers.
     */
    private void updateButtonState() {
        mBackBtn.setEnabled(mCurrentExIndex > 0 ? true : false);
        mNextBtn.setEnabled(mCurrentExIndex < mListExercises.size() - 1 ? true : false);

    }

    /**
     * Stops the current countdown and restarts the previous exercise from its get-ready phase,
     * with fresh counters.
     */
    private void backButtonClick() {
        killTimer();
        if (mCurrentExIndex > 0) {
            mCurrentExIndex--;
            setupForGetReady();
        }
    }

    private void nextButtonClick() {
        killTimer();
        if (mCurrentExIndex < mListExercises.size() - 1) {
            mCurrentExIndex++;
            setupForGetReady();
        }
    }

    /**
     * During get-ready a tap skips the rest of the countdown; otherwise it toggles pause. Pause
     * keeps the counters, so resume continues from the remaining count.
     */
    private void playButtonClick() {
        if (mState == State.StateGetReady) {
            killTimer();
            setupForPlay();
        } else if (mState == State.StatePlaying) {
            pause();
        } else if (mState == State.StatePause) {
            resume();
        }
    }

    /**
     * Needs mListExercises loaded and mCurrentExIndex in range. setupUIforCurrentEx runs first
     * because it draws the exercise timer view, which the get-ready view below then replaces.
     */
    private void setupForGetReady() {
        updateButtonState();
        setupUIforCurrentEx();

        // Only the first get-ready of this fragment lasts 10 seconds; every later one, at any
        // level, lasts 30. The sound file name follows the total, e.g. get_ready_30.mp3.
        if (mFirstTime) {
            mNumOfSecondGetReady = 11;
            mTotalSecondGetReady = 10;
            mFirstTime = false;
        } else {
            if (level == 1 || level == 2) {
                mNumOfSecondGetReady = 31;
                mTotalSecondGetReady = 30;
            } else if (level == 3 || level == 4) {
                mNumOfSecondGetReady = 31;
                mTotalSecondGetReady = 30;
            } else {
                mNumOfSecondGetReady = 31;
                mTotalSecondGetReady = 30;
            }
        }

        mNextExerciseTv.setText("GET READY");
        setupTimerViewForGetReady(mNumOfSecondGetReady);

        changePlayButtonState(false);
        mState = State.StateGetReady;

        playSound(mContext, "get_ready_" + mTotalSecondGetReady + ".mp3");

        // Posted with no delay so the first step shows the total at once.
        mCustomHandler.postDelayed(getReadyTimerThread, 0);
    }

    /**
     * Reloads the current exercise so its counter restarts at count + 1, even when play is tapped
     * early. It clears any pending get-ready step before posting the exercise timer.
     */
    private void setupForPlay() {
        mNextExerciseTv.setText("");
        setupUIforCurrentEx();
        killTimer();

        mState = State.StatePlaying;
        changePlayButtonState(true);
        playSound(mContext, "whistleLong.mp3");
        mCustomHandler.postDelayed(playTimerThread, 0);

    }

    /**
     * Stops both timers and saves the phase for onResume. The play button, onPause and onDestroy
     * call it.
     */
    private void pause() {
        killTimer();
        changePlayButtonState(false);
        mOldState = mState;
        mState = State.StatePause;
    }

    /**
     * Resumes the exercise timer from its remaining count; pause() kept the counters.
     */
    private void resume() {
        mState = State.StatePlaying;
        changePlayButtonState(true);
        mCustomHandler.postDelayed(playTimerThread, 0);
    }

    /**
     * Continues the get-ready countdown from its remaining count when onResume finds it was
     * interrupted.
     */
    private void resumeGetReady() {
        mCustomHandler.postDelayed(getReadyTimerThread, 0);
        changePlayButtonState(false);
        mState = State.StateGetReady;
    }

    /**
     * false shows the play icon, while idle or counting down to start; true shows the pause icon
     * while an exercise runs.
     */
    private void changePlayButtonState(boolean isPlaying) {
        if (!isPlaying) {
            int imgResId = mContext.getResources().getIdentifier(("ic_play_selected"), "drawable", MyApplication.getAppContext().getPackageName());
            mPlayBtn.setImageDrawable(mContext.getResources().getDrawable(imgResId));
        } else {
            int imgResId = mContext.getResources().getIdentifier(("ic_pause_selected"), "drawable", MyApplication.getAppContext().getPackageName());
            mPlayBtn.setImageDrawable(mContext.getResources().getDrawable(imgResId));
        }
    }

    /**
     * Stores status value 1 for this day and level and tells the notification manager that the
     * daily exercise is complete.
     */
    private void dayComplete() {
        DatabaseHelper db = new DatabaseHelper(mActivity);
        db.updateStatusDayLevel(day_no, level, 1);
        MyNotificationManager.getInstant().updateForDailyExerciseComplete();

    }

    /**
     * Cancels a pending load, stops the timers through pause(), frees the player and clears the
     * keep-screen-on flag set in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskLoading != null)
            taskLoading.cancel(true);
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Stops both countdowns while the fragment is hidden; pause() records the interrupted phase
     * for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
    }
}
