/*
 * Drives the app from its launcher intent. It looks up the launcher activity class by name, builds
 * it, and takes the intent it starts next to build MainTabActivity. It then reads the label of
 * each of the four tabs by tag and the names in the level list. It prints them with the action bar
 * title and checks them, including that the Workout tab is the one shown.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent opens the tabs on the Workout tab; prints what that screen shows. */
public class StartTest extends AppTestBase {

  @Test
  public void launcherOpensTabsOnWorkoutLevels() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class comes from the package manager, so the test follows whichever activity the
    // manifest marks as launcher; asSubclass throws if that class is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
    // The splash screen must have started another activity and finished itself; next carries the
    // intent handed on to the tabs.
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertTrue(splash.isFinishing());
    startTabs(Robolectric.buildActivity(MainTabActivity.class, next).setup().get());

    TabHost tabHost = view(android.R.id.tabhost);
    List<String> tabs = new ArrayList<>();
    for (String tag : new String[] {"tab_workout", "tab_exercise", "tab_setting", "tab_more"}) {
      TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tag);
      // Each tab's label is the title_tab text inside its indicator view.
      tabs.add(((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.title_tab))
          .getText().toString());
    }
    ListView levels = view(R.id.listLevel);
    // populateItems lays out the list's rows so that getChildAt can return them for reading.
    shadowOf(levels).populateItems();
    List<String> levelNames = new ArrayList<>();
    for (int i = 0; i < levels.getChildCount(); i++) {
      levelNames.add(((TextView) levels.getChildAt(i).findViewById(R.id.levelName)).getText().toString());
    }
    System.out.println("Action bar: " + title() + "\nTabs: " + tabs + " (shown: "
        + tabHost.getCurrentTabTag() + ")\nLevels: " + levelNames);

    assertEquals("SEXY BUTT WORKOUT", title());
    assertTrue(view(R.id.actionbar_title).isShown());
    assertEquals("[Workout, Exercises, Settings, More]", tabs.toString());
    assertEquals("tab_workout", tabHost.getCurrentTabTag());
    assertEquals(6, levelNames.size());
    assertEquals("Level 6 - Extreme", levelNames.get(5));
  }
}
