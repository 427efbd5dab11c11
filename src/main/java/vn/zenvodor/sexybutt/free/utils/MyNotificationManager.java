/*
 * Schedules and posts the two daily reminders. Each update method sets a repeating RTC_WAKEUP
 * alarm at the given hour and minute that broadcasts to EveryDayReceiver or LazyReceiver. Each
 * alarm uses its own request code, so rescheduling replaces only that reminder's alarm. When a
 * receiver fires, the matching generate method checks the saved toggle. It then either posts a
 * notification titled with the saved text that opens SplashActivity, or cancels the one on screen.
 * Preferences are read when the alarm fires, so toggle and text changes take effect without
 * rescheduling.
 */
package vn.zenvodor.sexybutt.free.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.SplashActivity;

public class MyNotificationManager {
	
	/**
	 * Separate notification IDs keep the two reminders as distinct entries, so posting or
	 * cancelling one never touches the other.
	 */
	private static int EVERY_DAY_NOTFICATION_ID = 24615;
	private static int LAZY_NOTFICATION_ID = 25615;
	
	/**
	 * Request codes for the two alarm PendingIntents; each update method reuses its own code, so
	 * FLAG_CANCEL_CURRENT replaces only that reminder's previous alarm.
	 */
	private static int EVERY_DAY_PENDING_ID = 26615;
	private static int LAZY_PENDING_ID = 27615;
	
	private static MyNotificationManager instant;
	
	/**
	 * Created lazily without synchronization on the application context, so
	 * MyApplication.getAppContext must already be available at the first call.
	 */
	public static MyNotificationManager getInstant() {
		if (instant == null) {
			instant = new MyNotificationManager(MyApplication.getAppContext());
		}
		return instant;
	}

	private Context mContext;

	private MyNotificationManager(Context context) {
		mContext = context;
	}

	public void generateEveryDayPushNotification() {
		if(SharedPrefrerenceFactory.getInstant().getEOn()){
			Intent intent = new Intent(mContext, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Both generate methods use request code 0 with an equal intent, so they share one
			// PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
			// The later setDefaults call replaces DEFAULT_ALL with DEFAULT_SOUND | DEFAULT_LIGHTS,
			// so vibration is not requested.
			mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(SharedPrefrerenceFactory.getInstant().getEText())
					.setContentText(mContext.getResources().getString(R.string.tap_to_workout))
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentIntent(pendingIntent).setContentInfo("Info");
			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(EVERY_DAY_NOTFICATION_ID, mBuilder.build());
		}else{
			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(EVERY_DAY_NOTFICATION_ID);
		}
		
	}
	
	/**
	 * Works like generateEveryDayPushNotification but is gated by the lazy toggle, titled with the
	 * lazy text, and posted under LAZY_NOTFICATION_ID.
	 */
	public void generateLazyPushNotification() {
		if(SharedPrefrerenceFactory.getInstant().getLOn()){
			Intent intent = new Intent(mContext, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
			mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(SharedPrefrerenceFactory.getInstant().getLText())
					.setContentText(mContext.getResources().getString(R.string.tap_to_workout))
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentIntent(pendingIntent).setContentInfo("Info");
			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(LAZY_NOTFICATION_ID, mBuilder.build());
		}else{
			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(LAZY_NOTFICATION_ID);
		}
	}
	
	/**
	 * Sets the first trigger to today, or tomorrow when isNextDay, at hour:minute:00, then repeats
	 * daily. For example, at 21:30 with hour 20 and minute 0, false gives 20:00 today, which has
	 * already passed, and true gives 20:00 tomorrow.
	 */
	public void updateEveryDayNotification(int hour,int minute,boolean isNextDay){
		Calendar calNow=Calendar.getInstance(); //Set Time Now
		if(isNextDay){
			calNow.add(Calendar.DATE, 1);
		}
		calNow.set(Calendar.HOUR_OF_DAY, hour);  
		calNow.set(Calendar.MINUTE, minute); 
		calNow.set(Calendar.SECOND, 0); 
		Intent intent = new Intent(mContext, EveryDayReceiver.class);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent under this code, so the new alarm
		// replaces the old everyday alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, EVERY_DAY_PENDING_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// On newer Android releases the system may deliver repeating alarms inexactly around the
		// requested time.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}
	
	/**
	 * Mirrors updateEveryDayNotification, using LazyReceiver and LAZY_PENDING_ID.
	 */
	public void updateLazyNotification(int hour,int minute,boolean isNextDay){
		Log.i("Seven:","updateLazyNotification");
		Calendar calNow=Calendar.getInstance(); //Set Time Now
		if(isNextDay){
			calNow.add(Calendar.DATE, 1);
		}
		calNow.set(Calendar.HOUR_OF_DAY, hour);  
		calNow.set(Calendar.MINUTE, minute); 
		calNow.set(Calendar.SECOND, 0); 
		Intent intent = new Intent(mContext, LazyReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, LAZY_PENDING_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}
	
	/**
	 * Moves the lazy alarm's next firing to tomorrow at the saved l_time, so it no longer fires
	 * later today. It expects digits around a colon: "20:00" splits into 20 and 0, and a value
	 * without a colon or with non-digits throws.
	 */
	public void updateForDailyExerciseComplete(){
		String lTimeStr[] = SharedPrefrerenceFactory.getInstant().getLTime().split(":");
    	String lh = lTimeStr[0];
    	String lm = lTimeStr[1];
    	updateLazyNotification(Integer.parseInt(lh), Integer.parseInt(lm), true);
	}
}
