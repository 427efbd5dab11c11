package vn.zenvodor.sexybutt.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import vn.zenvodor.sexybutt.free.adapter.MoreAdapter;
import vn.zenvodor.sexybutt.free.utils.Configs;
import vn.zenvodor.sexybutt.free.utils.MyNotificationManager;
import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

/** Starts the app's tabs the way the launcher does and runs its AsyncTasks and looper to rest. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected PausedExecutorService executor;
  protected MainTabActivity activity;

  @Before
  public void pauseAsyncTasks() {
    executor = new PausedExecutorService();
    ShadowPausedAsyncTask.overrideExecutor(executor);
  }

  /** The app keeps its singletons for the life of its process; each test is a new process. */
  @After
  public void forgetProcess() throws Exception {
    executor.shutdownNow();
    Configs.isPro = false;
    MyApplication.isSettingForEveryDay = true;
    MyApplication.shoulShowFullAdd = false;
    for (Object[] field : new Object[][] {
        {SharedPrefrerenceFactory.class, "instant"}, {MyNotificationManager.class, "instant"},
        {MyApplication.class, "mSharedPreferences"}, {MoreAdapter.class, "moreList"}}) {
      Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
      f.setAccessible(true);
      f.set(null, null);
    }
  }

  protected MainTabActivity startTabs() {
    return startTabs(Robolectric.buildActivity(MainTabActivity.class).setup().get());
  }

  /**
   * On a device TabHost.addTab selects the first tab it is given; Robolectric's TabHost records
   * the tabs only, so the first tab is selected here as the device would.
   */
  protected MainTabActivity startTabs(MainTabActivity started) {
    activity = started;
    useFrameworkClassLoader(activity.getResources());
    showTab(0);
    return activity;
  }

  /**
   * AppCompat's TintResources inflate framework drawables, such as a progress dialog's spinner,
   * through the system class loader, which holds the framework on a device but not under
   * Robolectric; it is given the framework's class loader here as a device would.
   */
  protected static void useFrameworkClassLoader(Resources resources) {
    try {
      Field loader = Resources.class.getDeclaredField("mClassLoader");
      loader.setAccessible(true);
      loader.set(resources, Resources.class.getClassLoader());
      Field inflater = Resources.class.getDeclaredField("mDrawableInflater");
      inflater.setAccessible(true);
      inflater.set(resources, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  protected void showTab(int index) {
    ((TabHost) view(android.R.id.tabhost)).setCurrentTab(index);
    settle();
  }

  /** Runs queued AsyncTasks and main-looper work, animations included, until none is left. */
  protected void settle() {
    do {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    } while (executor.runAll() > 0);
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T view(int id) {
    return (T) activity.findViewById(id);
  }

  protected void clickRow(int listId, int position) {
    ListView list = view(listId);
    shadowOf(list).populateItems();
    list.performItemClick(list.getChildAt(position), position, position);
    settle();
  }

  protected void clickDay(int dayNo) {
    GridView grid = view(R.id.grid_view);
    grid.getChildAt(dayNo - 1).findViewById(R.id.dayLevelIcon).performClick();
    settle();
  }

  protected String text(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  protected String title() {
    return text(R.id.actionbar_title);
  }

  /** The alarm last scheduled for the receiver, or null. */
  protected static ScheduledAlarm alarmFor(Class<?> receiver) {
    Context app = RuntimeEnvironment.getApplication();
    ScheduledAlarm found = null;
    for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms()) {
      if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
          .equals(receiver.getName())) {
        found = alarm;
      }
    }
    return found;
  }

  /** When an alarm first fires, as days from today and the time: "+1 20:00". */
  protected static String firesAt(ScheduledAlarm alarm) {
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarm.triggerAtTime);
    LocalDate day = LocalDate.of(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
    return String.format("+%d %02d:%02d", ChronoUnit.DAYS.between(LocalDate.now(), day),
        at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
  }
}
