/*
 * Robolectric tests of the two reminders, the every-day one and the lazy one: their defaults and
 * settings UI, the alarms they schedule in AlarmManager, and the notifications their receivers
 * post. Alarms are found with AppTestBase's alarmFor and compared with firesAt as a day offset
 * plus a time. Notifications are looked up by id in the shadow NotificationManager. Preferences
 * are changed through SharedPrefrerenceFactory, whose instance AppTestBase clears after each test.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import vn.zenvodor.sexybutt.free.utils.EveryDayReceiver;
import vn.zenvodor.sexybutt.free.utils.LazyReceiver;
import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

/** The reminder settings, the alarms they schedule and the notifications they post. */
public class ReminderTest extends AppTestBase {
  /**
   * The application context is used because two of the tests start no activity at all.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  private Notification notification(int id) {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Returns null when nothing with that id has been posted, which the off-state checks rely on.
    return shadowOf(manager).getNotification(id);
  }

  private void broadcast(Class<?> receiver) {
    // Sends an explicit broadcast to the receiver class, then idles so the receiver has run before
    // the next assertion.
    app.sendBroadcast(new Intent(app, receiver));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void settingsShowSaveAndRescheduleTheReminders() {
    startTabs();
    showTab(MainTabActivity.TAB_INDEX_SETTING);
    assertEquals("Settings", title());
    // The defaults: the every-day reminder at 07:00 and off, the lazy one at 20:00 and on.
    assertEquals("07:00 It's workout time! 20:00 Got Butt Workout?", text(R.id.eTimeTv) + " "
        + text(R.id.eTextTv) + " " + text(R.id.lTimeTv) + " " + text(R.id.lTextTv));
    assertFalse(((ToggleButton) view(R.id.eToggleButton)).isChecked());
    assertTrue(((ToggleButton) view(R.id.lToggleButton)).isChecked());

    // Each toggle click flips its flag and saves it immediately, with no confirm step.
    view(R.id.eToggleButton).performClick();
    view(R.id.lToggleButton).performClick();
    assertTrue(SharedPrefrerenceFactory.getInstant().getEOn());
    assertFalse(SharedPrefrerenceFactory.getInstant().getLOn());

    view(R.id.eTimeRootView).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // Only the positive button saves: the label, the stored time and the every-day alarm all
    // change to 06:05.
    picker.updateTime(6, 5);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("06:05", text(R.id.eTimeTv));
    assertEquals("06:05", SharedPrefrerenceFactory.getInstant().getETime());
    assertEquals("+0 06:05", firesAt(alarmFor(EveryDayReceiver.class)));

    // Editing the lazy text opens a separate Reminder Text page. right_icon saves the text and
    // returns, changing only the lazy text and leaving the every-day text as it was.
    view(R.id.lTextRootView).performClick();
    settle();
    assertEquals("Reminder Text", title());
    EditText reminderText = view(R.id.reminderText);
    assertEquals("Got Butt Workout?", reminderText.getText().toString());
    reminderText.setText("Squat time");
    view(R.id.right_icon).performClick();
    settle();
    assertEquals("Settings", title());
    assertEquals("Squat time", text(R.id.lTextTv));
    assertEquals("It's workout time!", text(R.id.eTextTv));
  }

  @Test
  public void firstStartSchedulesTheLazyReminderForTomorrowEvening() {
    // No activity is started here, yet the lazy alarm is already set for tomorrow at 20:00 and
    // repeats daily, while the every-day alarm does not exist until it is turned on.
    ScheduledAlarm lazy = alarmFor(LazyReceiver.class);
    assertEquals("+1 20:00", firesAt(lazy));
    assertEquals(AlarmManager.INTERVAL_DAY, lazy.interval);
    assertNull(alarmFor(EveryDayReceiver.class));
  }

  @Test
  public void lazyAlarmPostsItsReminderWhileItIsOn() throws Exception {
    // Firing the scheduled PendingIntent itself checks the wiring from the alarm to the receiver.
    // The notification then opens SplashActivity, which forwards to the tabs.
    alarmFor(LazyReceiver.class).operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Notification reminder = notification(25615);
    assertEquals("Got Butt Workout?", reminder.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Tap to workout", reminder.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(SplashActivity.class.getName(),
        shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

    // With the lazy flag off, the same broadcast must leave no notification under that id.
    SharedPrefrerenceFactory.getInstant().saveLOn(false);
    broadcast(LazyReceiver.class);
    assertNull(notification(25615));
  }

  @Test
  public void everyDayReminderIsPostedOnlyOnceTurnedOn() {
    // Off by default, so the first broadcast posts nothing. Once it is on with a custom text, that
    // text becomes the notification's title.
    broadcast(EveryDayReceiver.class);
    assertNull(notification(24615));

    SharedPrefrerenceFactory.getInstant().saveEOn(true);
    SharedPrefrerenceFactory.getInstant().saveEText("Squat time");
    broadcast(EveryDayReceiver.class);
    assertEquals("Squat time", notification(24615).extras.getString(Notification.EXTRA_TITLE));
  }
}
