/*
 * Lists workout levels through ListLevelAdapter and opens a DailyPlanFragment for the tapped level
 * on the "tab_workout" stack, passing the level's name and number as arguments. While
 * Configs.isPro is false, rows past the first four ask to upgrade instead. A confirmed upgrade
 * opens the store page of the package whose name has "free" replaced by "pro", trying the market:
 * scheme first and then the web URL. Non-pro users also get the banner shown again on every
 * resume.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.adapter.ListLevelAdapter;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class WorkoutFragment extends BaseFragment{

	private Context mContext;
	private ListView mListLevel;
	private ListLevelAdapter adapter;
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mActivity != null){
			mContext = mActivity;
		}else{
			mContext = mBaseActivity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_workout, container, false);
		mActivity.setActionbarTitle("SEXY BUTT WORKOUT");
		mListLevel = (ListView) view.findViewById(R.id.listLevel);
		mListLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Levels past the fourth are only available in the pro version
				if(!Configs.isPro && position > 3){
					mActivity.showConfirmDialog(R.string.confirm_title, R.string.confirm_content, new Runnable() {
						@Override
						public void run() {
							upgradeProVersion();
						}
					});
				}else{
					// adapter is set after this listener, but clicks can only come once the list
					// is shown, by which time adapter is non-null.
					ListLevelAdapter.LevelItem data = adapter.getItem(position);
					DailyPlanFragment fragment = new DailyPlanFragment();
					Bundle b = new Bundle();
					b.putString("title", data.getName());
					b.putInt("level", data.getLevel());
					fragment.setArguments(b);
					mActivity.pushFragments("tab_workout", fragment, true, true);
				}
			}
		});
		adapter = new ListLevelAdapter(mContext);
		mListLevel.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return view;
	}
	
	private void upgradeProVersion(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Every "free" substring is replaced, so vn.zenvodor.sexybutt.free becomes
		// vn.zenvodor.sexybutt.pro.
		String pack = mContext.getPackageName().replace("free", "pro");
		Log.i("Seven:", pack);
		intent.setData(Uri.parse("market://details?id="+pack));
		// Falls back to the https store URL when nothing handles market: links, and shows a toast
		// only if neither can be opened.
		if (!MyStartActivity(intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+pack));
		    if (!MyStartActivity(intent)) {
		    	Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
	/**
	 * Returns false instead of throwing when no activity can handle the intent, which lets
	 * upgradeProVersion try its next URI.
	 */
	private boolean MyStartActivity(Intent aIntent) {
	    try
	    {
	        startActivity(aIntent);
	        return true;
	    }
	    catch (ActivityNotFoundException e)
	    {
	        return false;
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!Configs.isPro){
			mActivity.showBanner(true);
		}
	}

}
