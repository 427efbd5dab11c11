/*
 * Binds a list of DayModel entries to rows of item_daily_exercises. Recycled rows get their views
 * back from a ViewHolder stored as the view tag. Tapping a row's icon plays the shared scale
 * animation and passes the day number, level and exercise id to the listener given to
 * setClickDailyExerciseListener. An entry whose exercise id is 0 is drawn as a rest day. Binding
 * such a row also writes status 1 for its day and level to the database and refreshes the
 * daily-exercise notification, so getView has side effects beyond drawing.
 */
package vn.zenvodor.sexybutt.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.DayModel;
import vn.zenvodor.sexybutt.free.tab.ClickDailyExerciseListener;
import vn.zenvodor.sexybutt.free.utils.MyNotificationManager;

public class DailyExercisesAdapter extends BaseAdapter {
	private Context context;
	private final List<DayModel> listExercises;

	LayoutInflater inflater;
	public DisplayImageOptions displayImageOptions;
	private ClickDailyExerciseListener clickDailyExerciseListener;

	public void setClickDailyExerciseListener(
			ClickDailyExerciseListener clickDailyExerciseListener) {
		this.clickDailyExerciseListener = clickDailyExerciseListener;
	}

	public DailyExercisesAdapter(final Context context,
			final List<DayModel> listExercises) {
		this.context = context;
		this.listExercises = listExercises;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem is never reached with a null list during
		// normal binding.
		if (listExercises != null) {
			return listExercises.size();
		}
		return 0;
	}

	@Override
	public DayModel getItem(final int position) {
		if (listExercises != null) {
			return listExercises.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(final int id) {
		return id;
	}

	@Override
	public View getView(final int position, final View view, ViewGroup viewGroup) {
		final DayModel dayExercise = getItem(position);

		ViewHolder holder;
		View rowView = view;
		if (rowView == null) {
			// The holder is created before inflation. createViewHolder ignores its argument (null
			// here) and returns an empty holder, which is filled just below.
			holder = createViewHolder(rowView);

			rowView = inflater.inflate(R.layout.item_daily_exercises, null);

			holder.tvName = (MyCustomTextView) rowView
					.findViewById(R.id.dailyExName);

			holder.imIcon = (ImageView) rowView.findViewById(R.id.dailyExIcon);

			holder.imArrow = (ImageView) rowView
					.findViewById(R.id.dailyExArrow);

			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Both views are made visible again because a recycled row may come from a rest day, where
		// they were hidden.
		holder.imIcon.setVisibility(View.VISIBLE);
		holder.imArrow.setVisibility(View.VISIBLE);
		// A new listener is attached on every bind and captures this position's dayExercise. A
		// recycled row therefore reports its current item, not the one it was first built for.
		holder.imIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				if (clickDailyExerciseListener != null) {
					clickDailyExerciseListener.onClickDailyExercise(dayExercise.getDay_no(), dayExercise.getLevel(), dayExercise.getEx_id());
				}
			}
		});

		// A status of 1 shows the tick. Otherwise the icon is the drawable named "ab_" plus the
		// id, so exercise id 12 looks up "ab_12" in the app package.
		if (dayExercise.getEx_id() != 0) {
			holder.tvName.setText(dayExercise.getCount_ex() + " "
					+ dayExercise.getEx().getName());
			String linkImage = "ab_" + dayExercise.getEx_id();

			holder.imIcon.setImageDrawable(context.getResources().getDrawable(dayExercise.getStatus() == 1 ? R.drawable.ic_tick :
					context.getResources().getIdentifier(linkImage,
							"drawable", MyApplication.getAppContext().getPackageName())));
		} else {// rest day
			// INVISIBLE rather than GONE keeps the icons' space, so a rest-day row lines up with
			// the other rows.
			holder.imIcon.setVisibility(View.INVISIBLE);
			holder.imArrow.setVisibility(View.INVISIBLE);

			// Each time a rest-day row is bound, the day is marked complete and the notification
			// is updated, so scrolling the row back into view repeats the database write.
			holder.tvName.setText("Rest Day");

			// set complete day
			new DatabaseHelper(context).updateStatusDayLevel(
					dayExercise.getDay_no(), dayExercise.getLevel(), 1);
			/**
			 * update the notification for the completed daily exercise
			 */
			MyNotificationManager.getInstant().updateForDailyExerciseComplete();

		}

		return rowView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	private static class ViewHolder {
		public MyCustomTextView tvName;
		public ImageView imIcon, imArrow;
	}

	private ViewHolder createViewHolder(final View v) {
		ViewHolder holder = new ViewHolder();

		return holder;
	}

}
