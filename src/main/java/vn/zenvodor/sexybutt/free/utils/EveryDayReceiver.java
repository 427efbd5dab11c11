/*
 * Receives the everyday alarm and lets MyNotificationManager post or cancel that notification,
 * depending on the saved toggle.
 */
package vn.zenvodor.sexybutt.free.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EveryDayReceiver extends BroadcastReceiver{ 
	@Override
	public void onReceive(Context context, Intent intent) {
        MyNotificationManager.getInstant().generateEveryDayPushNotification();

	}
}
