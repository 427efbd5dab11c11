/*
 * Shows the 30-day grid for one level, taken from the "level" argument, with a progress line and
 * bar. loadListData reads the day rows from DatabaseHelper on an AsyncTask, binds them to
 * DailyPlanAdapter and recomputes progress. A tapped day opens DailyExerciseFragment only if every
 * earlier day is done; otherwise an alert is shown. The action bar refresh button asks for
 * confirmation, calls refreshLevel for this level and reloads the grid. onCreateView installs that
 * button's listener and onResume shows the button with its icon.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.adapter.DailyPlanAdapter;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.customview.MyGridView;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.DayLevelModel;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class DailyPlanFragment extends BaseFragment implements ClickDayLevelListener {
	private Context mContext;
	private MyGridView mGridView;
	private DailyPlanAdapter adapter;
	private ProgressBar mProgressBar;
	private MyCustomTextView mProgressTv;

	private AsyncTask taskLoading;

	private List<DayLevelModel> mListDayLevel;
	/**
	 * Defaults to 1, and onCreate overwrites it from the arguments; the load, the refresh and the
	 * tap handler all use it.
	 */
	private int level = 1;

	/**
	 * Six columns. The same value divides the screen width to size each grid cell.
	 */
	private int numOfColumm = 6;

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
		// The title argument is optional; without it the action bar title stays as it was.
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		level = bundle.getInt("level", 1);
		if (title != null)
			mActivity.setActionbarTitle(title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dailyplan, container, false);
		mGridView = (MyGridView) view.findViewById(R.id.grid_view);
		mProgressTv = (MyCustomTextView) view.findViewById(R.id.progressTv);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		// setExpanded is called on MyGridView before the adapter is set.
		mGridView.setNumColumns(numOfColumm);
		mGridView.setExpanded(true);

		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Each cell width is the screen width divided by the column count: 1080 pixels / 6 = 180
		// per item, stored globally in MyApplication.
		MyApplication.setGridItemWidth(metrics.widthPixels / numOfColumm);

		// The listener is installed on the activity's shared refresh button, so it stays until
		// another fragment sets its own.
		mActivity.setRefreshButtonAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				mActivity.showConfirmDialog(R.string.confirm_title, R.string.confirm_refresh_title, new Runnable() {

					@Override
					public void run() {
						// refreshLevel runs on the calling thread before the reload starts. The
						// progress indicator shown here is hidden in onPostExecute once the new
						// list is bound.
						mActivity.showProgress();
						new DatabaseHelper(mActivity).refreshLevel(level);
						loadListData();
					}
				});

			}
		});

		loadListData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.setBackAction(true);
		mActivity.showRefreshButton(true);
        // Looks up the drawable named "btn_refresh" by name in the app's package. getIdentifier
        // returns 0 when no such resource exists.
        int resID = mContext.getResources().getIdentifier("btn_refresh", "drawable", MyApplication.getAppContext().getPackageName());
        mActivity.setActionBarIconRight(resID);
		if (!Configs.isPro) {
			mActivity.showBanner(true);
		}
	}

	private void loadListData() {
		// Cancelling stops an earlier task's onPostExecute from binding stale rows; AsyncTask
		// calls onCancelled in its place.
		if (taskLoading != null) {
			taskLoading.cancel(true);
		}

		taskLoading = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				mListDayLevel = new DatabaseHelper(mActivity).getListDayLevel(level);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Progress is recomputed and hideProgress called only when the query returned a
				// list.
				if (mListDayLevel != null) {
					adapter = new DailyPlanAdapter(mActivity, mListDayLevel);
					adapter.setClickDayLevelListener(DailyPlanFragment.this);
					mGridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					updateProgress();
					mActivity.hideProgress();
				}
			}

		}.execute();
	}

	/**
	 * dayno and level come from the tapped cell, and that level, not this fragment's field, is
	 * passed on to the exercise list.
	 */
	@Override
	public void onClickDay(int dayno, int level) {
		boolean canNext = canNext(dayno);
		if (canNext) {
			DailyExerciseFragment dailyExerciseFragment = new DailyExerciseFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("day_no", dayno);
			bundle.putInt("level", level);
			dailyExerciseFragment.setArguments(bundle);
			mActivity.pushFragments("tab_workout", dailyExerciseFragment, true, true);
		} else {
			mActivity.showAlert("Error", getResources().getString(R.string.error_can_next));
		}
	}

	/**
	 * With days 1 to 3 done and day 4 not done, day 4 and any finished earlier day can be opened,
	 * but day 5 and later are refused.
	 */
	private boolean canNext(int currentDay) {
		// Every day before currentDay must be done
		for (DayLevelModel model : mListDayLevel) {
			// Only status 0 blocks; rows at or after currentDay are ignored whatever their status.
			if (model.getStatus() == 0 && model.getDay_no() < currentDay) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts days with status exactly 1 and divides by a fixed 30, whatever the list size.
	 */
	private void updateProgress() {
		int numOFCompleteDay = 0;
		for (DayLevelModel model : mListDayLevel) {
			if (model.getStatus() == 1) {
				numOFCompleteDay += 1;
			}
		}
		Log.i("Seven:", "numOFCompleteDay=" + numOFCompleteDay);
		// The text rounds while the bar truncates. With 29 days done, 96.67 prints as "97%", the
		// bar gets 96, and the text says "1 days left". With 9 days done, the text reads "Progress
		// 30% | 21 days left".
		mProgressTv.setText("Progress " + new DecimalFormat("##").format(numOFCompleteDay / 30.0 * 100) + "% | " + (30 - numOFCompleteDay) + " days left");
		mProgressBar.setProgress((int) (numOFCompleteDay / 30.0 * 100));
	}
}
