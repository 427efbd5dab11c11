/*
 * Shows a grid of DayLevelModel days. Each cell's height is set from
 * MyApplication.getGridItemWidth(), and the day number uses a bold Roboto typeface loaded once in
 * the constructor. Tapping a day icon plays the shared scale animation and calls onClickDay with
 * the day number and level on the listener given to setClickDayLevelListener. A completed day
 * (status 1) shows a tick with its number hidden. Any other day shows the day icon with its number
 * over it.
 */
package vn.zenvodor.sexybutt.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.model.DayLevelModel;
import vn.zenvodor.sexybutt.free.tab.ClickDayLevelListener;

public class DailyPlanAdapter extends BaseAdapter {
	private Context context;
	private final List<DayLevelModel> listDays;
	LayoutInflater inflater;
	public DisplayImageOptions displayImageOptions;
	private ClickDayLevelListener clickDayLevelListener;
	private Typeface sTypefaceRobotoBold;

	public void setClickDayLevelListener(
			ClickDayLevelListener clickDayLevelListener) {
		this.clickDayLevelListener = clickDayLevelListener;
	}

	public DailyPlanAdapter(final Context context, final List<DayLevelModel> listDays) {
		this.context = context;
		this.listDays = listDays;
		inflater = LayoutInflater.from(context);
		// The font is read from assets once per adapter and reused for every cell, instead of
		// being loaded on each bind.
		sTypefaceRobotoBold = Typeface.createFromAsset(MyApplication.getAppContext()
				.getAssets(), "fonts/Roboto-Bold.ttf");
	}

	@Override
	public int getCount() {
		if (listDays != null) {
			return listDays.size();
		}
		return 0;
	}

	@Override
	public DayLevelModel getItem(final int position) {
		if (listDays != null) {
			return listDays.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(final int id) {
		return id;
	}

	@Override
	public View getView(final int position, final View view, ViewGroup viewGroup) {
		final DayLevelModel dl = getItem(position);

		ViewHolder holder;
		View rowView = view;
		if (rowView == null) {
			holder = createViewHolder(rowView);

			rowView = inflater.inflate(R.layout.item_dailyplan, null);
			// AbsListView.LayoutParams matches the list/grid parent. The height comes from
			// getGridItemWidth, so each cell is as tall as that width.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, MyApplication
							.getGridItemWidth());

			rowView.setLayoutParams(layoutParams);

			holder.dayIcon = (ImageView) rowView
					.findViewById(R.id.dayLevelIcon);

			holder.dayNoTv = (MyCustomTextView) rowView
					.findViewById(R.id.dayLevelNoTv);

			holder.dayNoTv.setTypeface(sTypefaceRobotoBold);

			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The listener is rebuilt on every bind, so a recycled cell reports the day it currently
		// shows.
		holder.dayIcon.setClickable(true);
		holder.dayIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				if (clickDayLevelListener != null) {
					clickDayLevelListener.onClickDay(dl.getDay_no(),dl.getLevel());
					Log.i("Seven", "hihi");
				} else {
					Log.i("Seven", "hoho");
				}
			}
		});

		// Both branches set the number's visibility, so a recycled cell never keeps the state of
		// the day it showed before.
		if (dl.getStatus() == 1) {
			holder.dayIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_tick));
			holder.dayNoTv.setVisibility(View.INVISIBLE);
		} else {
			holder.dayIcon
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_day));
			holder.dayNoTv.setVisibility(View.VISIBLE);
		}

		// The number is set even when it is hidden; for example, day 5 becomes the text "5".
		holder.dayNoTv.setText(dl.getDay_no() + "");
		return rowView;
	}

	private static class ViewHolder {
		public MyCustomTextView dayNoTv;
		public ImageView dayIcon;
	}

	private ViewHolder createViewHolder(final View v) {
		ViewHolder holder = new ViewHolder();

		return holder;
	}

}
