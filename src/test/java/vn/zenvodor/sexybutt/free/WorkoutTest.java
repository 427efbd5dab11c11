/*
 * Covers the Workout flow on the tab screen: a level's 30-day grid with its progress text and bar,
 * the rule that only the next undone day opens, resetting a level through a confirm dialog, a
 * day's exercise list, and ticking exercises in order until the day is done. Several tests write
 * statuses through DatabaseHelper before opening a level, and assertions read state back through
 * the same helper.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.DayLevelModel;
import vn.zenvodor.sexybutt.free.model.DayModel;

/** Levels, the 30-day plan, resetting it, a day's exercises and ticking them off. */
public class WorkoutTest extends AppTestBase {

  /**
   * A new helper on each call, used both to seed statuses before the screen opens and to read them
   * back afterwards.
   */
  private DatabaseHelper db() {
    return new DatabaseHelper(activity);
  }

  private void openLevel(int position) {
    startTabs();
    clickRow(R.id.listLevel, position);
  }

  private List<String> rows() {
    ListView list = view(R.id.listDailyExercises);
    shadowOf(list).populateItems();
    List<String> rows = new ArrayList<>();
    // Footer views are left out so the load-more footer is not read as an exercise; day 1 of level
    // 1 leaves four rows.
    for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      rows.add(((TextView) list.getChildAt(i).findViewById(R.id.dailyExName)).getText().toString());
    }
    return rows;
  }

  private void clickExerciseIcon(int position) {
    ListView list = view(R.id.listDailyExercises);
    shadowOf(list).populateItems();
    list.getChildAt(position).findViewById(R.id.dailyExIcon).performClick();
    // Called after the click and before the test reads state back.
    settle();
  }

  @Test
  public void levelOpensItsThirtyDayPlan() {
    openLevel(2);

    assertEquals("Level 3 - Medium", title());
    assertEquals(30, ((GridView) view(R.id.grid_view)).getChildCount());
    assertEquals("Progress 0% | 30 days left", text(R.id.progressTv));
  }

  @Test
  public void planTicksDoneDaysAndOpensOnlyAllowedDays() {
    startTabs();
    // Arguments run day, level, status, so days 1 to 3 of level 1 are done: 3 of 30 gives 10% and
    // 27 days left.
    db().updateStatusDayLevel(1, 1, 1);
    db().updateStatusDayLevel(2, 1, 1);
    db().updateStatusDayLevel(3, 1, 1);
    clickRow(R.id.listLevel, 0);

    GridView grid = view(R.id.grid_view);
    // Done day 1 hides its number, while undone day 4 shows it.
    assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.dayLevelNoTv).getVisibility());
    assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.dayLevelNoTv).getVisibility());
    assertEquals("Progress 10% | 27 days left", text(R.id.progressTv));
    assertEquals(10, ((ProgressBar) view(R.id.progressBar)).getProgress());

    // Day 5 lies past the next undone day 4, so it raises an Error dialog and the title stays on
    // the level; day 4 then opens.
    clickDay(5);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Error", shadowOf(alert).getTitle().toString());
    assertEquals("Level 1 - Beginner", title());

    clickDay(4);
    assertEquals("Day 04 OF 30", title());
  }

  @Test
  public void refreshSetsTheWholeLevelUndone() {
    startTabs();
    db().updateStatusDayLevel(1, 2, 1);
    // An exercise of day 1 in level 2 is also marked done, so the reset can be checked on
    // exercises; one done day of 30 shows as 3%.
    db().updateStatusDay(1, 2, 1, 1);
    clickRow(R.id.listLevel, 1);
    assertTrue(text(R.id.progressTv).startsWith("Progress 3%"));

    view(R.id.refreshBtn).performClick();
    // The reset runs from the confirm dialog's negative button.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();

    assertEquals("Progress 0% | 30 days left", text(R.id.progressTv));
    for (DayLevelModel day : db().getListDayLevel(2)) {
      assertEquals(0, day.getStatus());
    }
    assertEquals(0, db().getListDailyExercises(1, 2).get(0).getStatus());
  }

  @Test
  public void dayListsItsExercisesAndOpensTheirDetail() {
    openLevel(0);
    clickDay(1);

    assertEquals("Day 01 OF 30", title());
    assertEquals("[10 Squats, 10 Lunges, 10 Donkey Kicks, 20 sec Wall Sit]", rows().toString());
    // A normal day shows the load-more button below its exercises.
    assertTrue(view(R.id.loadMoreBtn).isShown());

    clickRow(R.id.listDailyExercises, 1);
    assertEquals("Lunges", title());
  }

  @Test
  public void restDayHasNoStartAndCountsAsDone() {
    startTabs();
    for (int day = 1; day <= 3; day++) {
      db().updateStatusDayLevel(day, 1, 1);
    }
    clickRow(R.id.listLevel, 0);
    clickDay(4);

    // With days 1 to 3 done, day 4 of level 1 is a rest day: its only row is Rest Day, it has no
    // load-more button, and opening it marks it done at index 3.
    assertEquals("[Rest Day]", rows().toString());
    assertFalse(view(R.id.loadMoreBtn).isShown());
    assertEquals(1, db().getListDayLevel(1).get(3).getStatus());
  }

  @Test
  public void exercisesTickInOrderUntilTheDayIsDone() {
    openLevel(0);
    clickDay(1);

    clickExerciseIcon(1);
    // Ticking the second exercise first leaves it undone, because exercises tick only in order.
    assertEquals(0, db().getListDailyExercises(1, 1).get(1).getStatus());
    for (int position = 0; position < 3; position++) {
      clickExerciseIcon(position);
    }
    List<DayModel> exercises = db().getListDailyExercises(1, 1);
    assertEquals(1, exercises.get(2).getStatus());
    // After three of four exercises the day is still undone and no dialog has appeared.
    assertEquals(0, db().getListDayLevel(1).get(0).getStatus());
    assertNull(ShadowDialog.getLatestDialog());

    // The fourth tick completes day 1 and opens a dialog whose save button returns to the level,
    // now at 1 of 30 days, shown as 3%.
    clickExerciseIcon(3);
    assertEquals(1, db().getListDayLevel(1).get(0).getStatus());
    ShadowDialog.getLatestDialog().findViewById(R.id.dialogSaveButton).performClick();
    settle();
    assertEquals("Level 1 - Beginner", title());
    assertEquals("Progress 3% | 29 days left", text(R.id.progressTv));
  }
}
