/*
 * Lists the exercises of one day and level, given as "day_no" and "level" arguments, and lets the
 * user tick them in order. loadListData fetches the rows from DatabaseHelper on an AsyncTask, or
 * reuses rows already held, and binds them to DailyExercisesAdapter. The adapter reports ticks
 * through onClickDailyExercise. canCheck enforces the order, the database row and the in-memory
 * row are both set to status 1, and checkDayComplete then marks the whole day done and shows a
 * share-or-save dialog. The footer Start button opens PlayFragment for the same day and level.
 * Tapping a row opens ExerciseDetailFragment.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.adapter.DailyExercisesAdapter;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.DayModel;
import vn.zenvodor.sexybutt.free.utils.Configs;
import vn.zenvodor.sexybutt.free.utils.MyNotificationManager;

public class DailyExerciseFragment extends BaseFragment implements ClickDailyExerciseListener {
    private Context mContext;
    private ListView mListView;
    private Button startButton;
    private DailyExercisesAdapter adapter;
    private View footerView;
    private AsyncTask taskLoading;

    private List<DayModel> mListExercises;
    private int day_no;
    private int level;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext uses mActivity when set and otherwise mBaseActivity; only showDialog reads it.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
        Bundle bundle = getArguments();
        day_no = bundle.getInt("day_no", 1);
        level = bundle.getInt("level", 1);
        // Days below 10 get a leading zero: day 5 gives "Day 05 OF 30" and day 12 gives "Day 12 OF
        // 30".
        mActivity.setActionbarTitle("Day " + (day_no < 10 ? ("0" + day_no) : day_no) + " OF 30");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_exercise, container, false);
        mListView = (ListView) view.findViewById(R.id.listDailyExercises);
        mListView.setVerticalScrollBarEnabled(false);
        // The footer holding the Start button is added hidden. loadListData makes it visible only
        // when the first row has a nonzero ex_id.
        footerView = inflater.inflate(R.layout.list_footer, null, false);
        footerView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);
        startButton = (Button) footerView.findViewById(R.id.loadMoreBtn);

        // PlayFragment gets the same day_no and level this fragment was opened with.
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayFragment playFragment = new PlayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("day_no", day_no);
                bundle.putInt("level", level);
                playFragment.setArguments(bundle);
                mActivity.pushFragments("tab_workout", playFragment, true, true);
            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                DayModel item = mListExercises.get(pos);
                // Rows with ex_id 0 do nothing on tap. Other rows pass their id to the detail
                // fragment under the key "ex_di", exactly as spelled here.
                if (item.getEx_id() != 0) {
                    ExerciseDetailFragment detailFragment = new ExerciseDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ex_di", item.getEx_id());
                    detailFragment.setArguments(bundle);
                    mActivity.pushFragments("tab_workout", detailFragment, true, true);
                }
            }
        });

        loadListData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        // MyApplication.shoulShowFullAdd is a shared one-shot flag. The first fragment to resume
        // while it is true shows the interstitial and clears the flag, so the ad appears once per
        // setting.
        if (MyApplication.shoulShowFullAdd) {
            mActivity.showInterstitialAd();
            MyApplication.shoulShowFullAdd = false;
        }
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }

    /**
     * mListExercises survives view re-creation as long as this fragment instance lives. When it is
     * already filled, the adapter is rebuilt from it and the database is not queried again.
     */
    private void loadListData() {
        // A day_no of 0 loads nothing and leaves the list empty.
        if (day_no == 0)
            return;
        if (mListExercises != null) {
            adapter = new DailyExercisesAdapter(mActivity, mListExercises);
            adapter.setClickDailyExerciseListener(this);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Shows the Start footer only when the first row has a nonzero ex_id, the same test
            // used for row taps.
            if (mListExercises.get(0).getEx_id() != 0) {

                footerView.setVisibility(View.VISIBLE);

            }
            return;
        }
        // A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so an earlier load
        // no longer binds its result. Its background query can still run and assign
        // mListExercises.
        if (taskLoading != null) {
            taskLoading.cancel(true);
        }

        taskLoading = new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The query runs off the main thread and assigns the shared field. Only
                // onPostExecute, on the main thread, touches the views.
                mListExercises = new DatabaseHelper(mActivity).getListDailyExercises(day_no, level);
                Log.i("Seven:", "mListExercisesSize=" + mListExercises.size());
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Same binding as the cached branch above, with the fragment registered as the
                // adapter's tick listener.
                if (mListExercises != null) {
                    adapter = new DailyExercisesAdapter(mActivity, mListExercises);
                    adapter.setClickDailyExerciseListener(DailyExerciseFragment.this);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (mListExercises.get(0).getEx_id() != 0) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }.execute();
    }

    @Override
    public void onClickDailyExercise(int day_no, int level, int ex_id) {
        // A tick counts only when canCheck allows it. Then the database row is set to status 1
        // first, and the in-memory row is changed only if that update returns true.
        if (canCheck(day_no, level, ex_id)) {
            // Update status
            boolean result = new DatabaseHelper(mActivity).updateStatusDay(day_no, level, ex_id, 1);
            if (result) {
                // Only the first row matching day, level and exercise is updated. The early return
                // stops the scan, so checkDayComplete runs once per tick.
                for (DayModel model : mListExercises) {
                    if (model.getDay_no() == day_no && model.getLevel() == level && model.getEx_id() == ex_id) {
                        model.setStatus(1);
                        adapter.notifyDataSetChanged();
                        checkDayComplete();
                        return;
                    }
                }
            }
        }
    }

    /**
     * A day is complete only when no row still has status 0; one unfinished row returns early.
     */
    private void checkDayComplete() {
        for (DayModel model : mListExercises) {
            // Any status other than 0 counts as finished here.
            if (model.getStatus() == 0) {
                return;
            }
        }
        // Done for one Day
        new DatabaseHelper(mActivity).updateStatusDayLevel(day_no, level, 1);
        showDialog();

        // Runs after the dialog is shown and only on the completing tick, never on later ticks.
        MyNotificationManager.getInstant().updateForDailyExerciseComplete();
    }

    // An exercise can be checked only once the one before it is done
    private boolean canCheck(int day_no, int level, int ex_id) {
        // position tracks the list index of the row being matched. A match at index 0 is always
        // allowed, and a match at index 2 is allowed only if the row at index 1 has status 1.
        int position = 0;
        for (DayModel model : mListExercises) {
            if (model.getDay_no() == day_no && model.getLevel() == level && model.getEx_id() == ex_id) {
                if (position > 0) {
                    int status = mListExercises.get(position - 1).getStatus();
                    return status == 1;
                } else {
                    return true;
                }
            }
            position++;
        }
        // A triple with no matching row cannot be checked.
        return false;
    }

    /**
     * Builds a title-less dialog from R.layout.dialog_custom with two actions: share the completed
     * day, or save, which leaves this screen.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);

        LinearLayout dialogShareButton = (LinearLayout) dialog.findViewById(R.id.dialogShareButton);
        LinearLayout dialogSaveButton = (LinearLayout) dialog.findViewById(R.id.dialogSaveButton);

        dialogShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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

        // Save dismisses the dialog, pops this fragment off the stack, then asks for an
        // interstitial ad.
        dialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mActivity.popFragments();
                mActivity.showInterstitialAd();
            }

        });

        dialog.show();
    }

}
