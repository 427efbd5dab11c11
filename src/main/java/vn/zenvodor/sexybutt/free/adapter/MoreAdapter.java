/*
 * Builds the "more" menu from the string array R.array.mores and pairs each name with an icon
 * chosen by its position. Building happens once into a static list shared by all instances. When
 * Configs.isPro is true, the entry at index 6 (upgrade icon) is left out. getView inflates a new
 * row on every call.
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
import vn.zenvodor.sexybutt.free.utils.Configs;

public class MoreAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This list is static, so the Configs.isPro check applies only when the first adapter is
	 * constructed.
	 */
	private static ArrayList<MoreItem> moreList;

	LayoutInflater inflater;

	public MoreAdapter(final Context context) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		if (moreList == null) {
			initMoreList();
		}
	}

	/**
	 * init More List using resource array
	 */
	private void initMoreList() {
		moreList = new ArrayList<MoreItem>();
		int i = 0;
		String[] listRaw = context.getResources().getStringArray(R.array.mores);

		for (String name : listRaw) {
			MoreItem moreItem = new MoreItem();

			moreItem.setName(name);

			// Icons are chosen by position in the array. Indexes 0 and 5 both use ic_inf, and an
			// index above 6 leaves idIcon at 0.
			switch (i) {
			case 0:
				moreItem.setIdIcon(R.drawable.ic_inf);
				break;
			case 1:
				moreItem.setIdIcon(R.drawable.ic_email);
				break;
			case 2:
				moreItem.setIdIcon(R.drawable.ic_more);
				break;
			case 3:
				moreItem.setIdIcon(R.drawable.ic_rating);
				break;
			case 4:
				moreItem.setIdIcon(R.drawable.ic_share);
				break;
			case 5:
				moreItem.setIdIcon(R.drawable.ic_inf);
				break;
			case 6:
				moreItem.setIdIcon(R.drawable.ic_upgrade);
				break;

			default:
				break;
			}
			// i advances even when an item is skipped, so later names keep their positions in the
			// switch. For example, 7 names in a pro build give 6 items.
			if (!Configs.isPro || i != 6)
				moreList.add(moreItem);

			++i;
		}
	}

	@Override
	public int getCount() {
		return moreList.size();
	}

	@Override
	public MoreItem getItem(final int position) {
		return moreList.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, final View view, ViewGroup viewGroup) {
		MoreItem moreItem = getItem(position);

		// A new row is inflated on every call, and the passed-in view is ignored.
		View rowView = inflater.inflate(R.layout.item_more, null);

		TextView tv = (TextView) rowView.findViewById(R.id.moreName);
		tv.setText(moreItem.getName());

		ImageView iv = (ImageView) rowView.findViewById(R.id.moreIcon);
		iv.setImageDrawable(context.getResources().getDrawable(
				moreItem.getIdIcon()));

		return rowView;
	}

	/**
	 * This is a non-static inner class, so each item keeps a reference to the adapter that created
	 * it.
	 */
	public class MoreItem {
		private String name;
		private int idIcon;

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

	}

	@Override
	public long getItemId(final int id) {
		return id;
	}

}
