/*
 * Shows the settings for two reminders, an everyday one and a lazy one, each with an on/off
 * toggle, a time row and a text row. Toggle changes go straight to SharedPrefrerenceFactory. A
 * time row opens a TimePickerDialog, and a text row pushes ReminderTextFragment onto the settings
 * tab. Before either of these, the static MyApplication.isSettingForEveryDay flag is set, and the
 * shared time listener reads it to pick the reminder it edits. After a new time is saved, the
 * matching daily alarm is rescheduled through MyNotificationManager, and updateUI reloads every
 * view from preferences, as onResume also does.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;

import vn.zenvodor.sexybutt.free.BaseActivity;
import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.utils.MyNotificationManager;
import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

public class SettingsFragment extends BaseFragment{
	
	
	/**
	 * Host activity, taken from mActivity when that is set and from mBaseActivity otherwise. It
	 * supplies the intent extras and the action bar title, and it is the dialog's context.
	 */
	BaseActivity mContext;
	/**
	 * Read from the host intent's "insert_to_contact_number" extra; it stays null when the intent
	 * carries no extras.
	 */
	String mNumberIntent;
	
	private ToggleButton eToggleButton, lToggleButton;
	private RelativeLayout eTimeRootView,eTextRootView,lTimeRootView,lTextRootView;
	private MyCustomTextView eTimeTv,eTextTv,lTimeTv,lTextTv;
	
	Calendar mDateAndTime = Calendar.getInstance();
	
	/**
	 * Seeded from the clock in onCreateView. The hour and minute are the time picker's starting
	 * value, and onTimeSet overwrites them, so both time rows open at the last time picked in
	 * either.
	 */
	private int mSelectedYear,mSelectedMonth, mSelectedDay,mSelectedHour,mSelectedMinutes;
	
	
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
		// getExtras returns null when the launching intent carried no extras, hence the check
		// below.
		Bundle extras = mContext.getIntent().getExtras();
		if (extras != null) {
			mNumberIntent = extras.getString("insert_to_contact_number");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_settings, container,
				false);
		
		eToggleButton = (ToggleButton) view.findViewById(R.id.eToggleButton);
		lToggleButton = (ToggleButton) view.findViewById(R.id.lToggleButton);
		
		
		// updateUI also calls setChecked, which fires this listener when it flips the state,
		// writing the value just read straight back.
		eToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPrefrerenceFactory.getInstant().saveEOn(isChecked);
			}
		});
		lToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPrefrerenceFactory.getInstant().saveLOn(isChecked);
			}
		});
		
		
		eTimeRootView = (RelativeLayout) view.findViewById(R.id.eTimeRootView);
		eTextRootView = (RelativeLayout) view.findViewById(R.id.eTextRootView);
		lTimeRootView = (RelativeLayout) view.findViewById(R.id.lTimeRootView);
		lTextRootView = (RelativeLayout) view.findViewById(R.id.lTextRootView);
		
		eTimeTv = (MyCustomTextView) view.findViewById(R.id.eTimeTv);
		eTextTv = (MyCustomTextView) view.findViewById(R.id.eTextTv);
		lTimeTv = (MyCustomTextView) view.findViewById(R.id.lTimeTv);
		lTextTv = (MyCustomTextView) view.findViewById(R.id.lTextTv);
		
		eTimeRootView.setClickable(true);
		eTextRootView.setClickable(true);
		lTimeRootView.setClickable(true);
		lTextRootView.setClickable(true);
		
		eTimeRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag must be set before the dialog opens, because both time rows share
				// mOnTimeSetListener, which reads the flag only when Set is pressed.
				MyApplication.isSettingForEveryDay = true;
				showTimePickerDialog(mSelectedHour, mSelectedMinutes, false, mOnTimeSetListener);
			}
		});
		
		eTextRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same flag stays set while the text screen pushed by goReminderText is open.
				MyApplication.isSettingForEveryDay = true;
				goReminderText();
			}
		});
		
		lTimeRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.isSettingForEveryDay = false;
				showTimePickerDialog(mSelectedHour, mSelectedMinutes, false, mOnTimeSetListener);
			}
		});
		lTextRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.isSettingForEveryDay = false;
				goReminderText();
			}
		});
		
		
		// The picker starts at the current time; for example, at 14:05 the dialog first opens
		// showing 14:05.
		Calendar calendar = Calendar.getInstance();  
	    mSelectedYear=calendar.get(Calendar.YEAR);  
	    mSelectedMonth=calendar.get(Calendar.MONTH);  
	    mSelectedDay=calendar.get(Calendar.DAY_OF_MONTH);
	    mSelectedHour=calendar.get(Calendar.HOUR_OF_DAY);
	    mSelectedMinutes=calendar.get(Calendar.MINUTE);
	    
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume brings back values changed on the text screen once it is
		// popped.
		mContext.setActionbarTitle(R.string.settings);
		updateUI();
	}
	

	/**
	 * Requires mActivity to be a non-null MainTabActivity; the mBaseActivity fallback from
	 * onCreate is not used here.
	 */
	public void goReminderText(){
		ReminderTextFragment fragment = new ReminderTextFragment();
		mActivity.pushFragments("tab_setting", fragment, true, true);
	}
	
	
	/**
	 * Stores the picked time, saves it as a zero-padded 24-hour string for the reminder chosen by
	 * isSettingForEveryDay, then reschedules that reminder's daily alarm.
	 */
	private TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		
		// Khi an nut Set
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mSelectedHour = hourOfDay;
			mSelectedMinutes = minute;
			// Single digits are padded, so 7 and 5 give "07:05", the colon form that
			// updateForDailyExerciseComplete later splits.
			String h = "";
			if(mSelectedHour > 9){
				h = "" + mSelectedHour;
			}else{
				h = "0" + mSelectedHour;
			}
			
			String m = "";
			if(mSelectedMinutes > 9){
				m = "" + mSelectedMinutes;
			}else{
				m = "0" + mSelectedMinutes;
			}
			
			if(MyApplication.isSettingForEveryDay){
				SharedPrefrerenceFactory.getInstant().saveETime(h+":"+m);
				// With isNextDay false, the alarm's first time is today at that hour and minute,
				// even if that moment has already passed.
				MyNotificationManager.getInstant().updateEveryDayNotification(mSelectedHour, mSelectedMinutes, false);
			}else{
				SharedPrefrerenceFactory.getInstant().saveLTime(h+":"+m);
				MyNotificationManager.getInstant().updateLazyNotification(mSelectedHour, mSelectedMinutes, false);
			}
			updateUI();
		}
	};
	
	/**
	 * is24h is always false from this fragment, so the picker shows a 12-hour clock while the
	 * saved string stays 24-hour.
	 */
	private void showTimePickerDialog(int hour, int min,boolean is24h, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        TimePickerDialog dialog = new TimePickerDialog(mContext, onTimeSetListener, hour, min, is24h);
        dialog.show();  
    }
	
	/**
	 * Fills all four labels and both toggles from preferences, using SharedPrefrerenceFactory's
	 * defaults for keys not yet saved. The views must already be inflated, so this only works
	 * after onCreateView.
	 */
	private void updateUI(){
		eTimeTv.setText(SharedPrefrerenceFactory.getInstant().getETime());
		eTextTv.setText(SharedPrefrerenceFactory.getInstant().getEText());
		lTimeTv.setText(SharedPrefrerenceFactory.getInstant().getLTime());
		lTextTv.setText(SharedPrefrerenceFactory.getInstant().getLText());
		
		eToggleButton.setChecked(SharedPrefrerenceFactory.getInstant().getEOn());
		lToggleButton.setChecked(SharedPrefrerenceFactory.getInstant().getLOn());
		
	}
	
}
