/*
 * Builds the list of training levels from the string array R.array.levels and shows each level as
 * a name with a star icon. The list is static: the first adapter constructed fills it, and later
 * instances reuse it without reading resources again. getView inflates a new row on every call and
 * does no recycling.
 */
package vn.zenvodor.sexybutt.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.zenvodor.sexybutt.free.R;

public class ListLevelAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * This list is shared by all instances and lives as long as the class is loaded.
	 */
	private static ArrayList<LevelItem> listLevel;

	LayoutInflater inflater;

	public ListLevelAdapter(final Context context) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		if (listLevel == null) {
			initLevelList();
		}
	}

	/**
	 * init Level List using resource array
	 */
	private void initLevelList() {
		listLevel = new ArrayList<LevelItem>();
		int i = 0;
		String[] listRawLevel = context.getResources().getStringArray(
				R.array.levels);

		for (String name : listRawLevel) {
			LevelItem levelItem = new LevelItem();

			levelItem.setName(name);

			// Indexes 0–1 get one star, 2–3 two stars and 4–5 three stars. From index 6 on no icon
			// is set, so idIcon stays 0.
			if (i == 0 || i == 1) {
				levelItem.setIdIcon(R.drawable.star_1);
			}

			if (i == 2 || i == 3) {
				levelItem.setIdIcon(R.drawable.star_2);
			}

			if (i == 4 || i == 5) {
				levelItem.setIdIcon(R.drawable.star_3);
			}

			// The pre-increment gives 1-based levels. The first name, at i = 0, gets level 1, and
			// i moves on to 1 for the next name.
			levelItem.setLevel(++i);

			listLevel.add(levelItem);
		}

	}

	@Override
	public int getCount() {
		return listLevel.size();
	}

	@Override
	public LevelItem getItem(final int position) {
		return listLevel.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, final View view, ViewGroup viewGroup) {
		LevelItem levelItem = getItem(position);

		// A new row is inflated on every call, and the passed-in view is ignored.
		View rowView = inflater.inflate(R.layout.item_level, null);

		TextView tv = (TextView) rowView.findViewById(R.id.levelName);
		tv.setText(levelItem.getName());

		ImageView iv = (ImageView) rowView.findViewById(R.id.levelIcon);
		iv.setImageDrawable(context.getResources().getDrawable(
				levelItem.getIdIcon()));

		return rowView;
	}

	/**
	 * Holds one level's display name, icon resource id and 1-based level number.
	 */
	public static class LevelItem {
		private String name;
		private int idIcon;
		private int level;

		public String getName() {
			return name;
		}

		public void setName(final String name) {
			this.name = name;
		}

		public int getIdIcon() {
			return idIcon;
		}

		public void setIdIcon(final int idIcon) {
			this.idIcon = idIcon;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

	}

	@Override
	public long getItemId(final int id) {
		return id;
	}

	@Override
	public void onClick(final View v) {

	}

}
