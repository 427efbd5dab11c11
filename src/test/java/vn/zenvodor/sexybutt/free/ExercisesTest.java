/*
 * Robolectric tests of the Exercise tab. One checks the library's title, its row count and the
 * name shown on one row. The other opens an exercise and walks its image pages with the next and
 * back buttons and then with swipes. Both start the tabs through AppTestBase, whose clickRow and
 * settle run pending work before any view is read.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import org.junit.Test;

/** The exercise library and an exercise's picture pages. */
public class ExercisesTest extends AppTestBase {

  @Test
  public void libraryListsEveryExerciseByFullName() {
    startTabs();
    showTab(MainTabActivity.TAB_INDEX_EXERCISE);

    assertEquals("Exercises", title());
    ListView list = view(R.id.listExercises);
    assertEquals(9, list.getAdapter().getCount());
    // The adapter count can be read at once, but the list has no child views until populateItems
    // runs, so getChildAt(7) depends on this call.
    shadowOf(list).populateItems();
    assertEquals("Wall Sit (seconds)",
        ((TextView) list.getChildAt(7).findViewById(R.id.exerciseName)).getText().toString());
  }

  @Test
  public void detailPagesThroughTheExerciseImages() {
    startTabs();
    showTab(MainTabActivity.TAB_INDEX_EXERCISE);
    clickRow(R.id.listExercises, 6);

    assertEquals("Squat & Kick", title());
    ViewFlipper flipper = view(R.id.ed_viewFlipper);
    assertEquals(3, flipper.getChildCount());
    assertEquals("1/3", text(R.id.ed_page_tv));
    // The back button is INVISIBLE rather than GONE, and only on the first page.
    assertEquals(View.INVISIBLE, view(R.id.ed_back_btn).getVisibility());

    view(R.id.ed_next_btn).performClick();
    view(R.id.ed_next_btn).performClick();
    assertEquals("3/3", text(R.id.ed_page_tv));
    // The page label counts from 1 and the flipper's child index from 0, so page 3/3 is child 2.
    assertEquals(2, flipper.getDisplayedChild());
    assertEquals(View.INVISIBLE, view(R.id.ed_next_btn).getVisibility());

    view(R.id.ed_back_btn).performClick();
    assertEquals("2/3", text(R.id.ed_page_tv));
    assertEquals(View.VISIBLE, view(R.id.ed_next_btn).getVisibility());

    // Starting from page 2/3, a swipe from x 100 to x 400 goes back to page 1, and the reverse
    // swipe goes forward to page 2.
    swipe(flipper, 100, 400);
    assertEquals("1/3", text(R.id.ed_page_tv));
    swipe(flipper, 400, 100);
    assertEquals("2/3", text(R.id.ed_page_tv));
  }

  /**
   * Fakes a horizontal fling: a down, one move at the midpoint and an up, 100 ms in all at a fixed
   * y of 200, dispatched straight to the view.
   */
  private void swipe(View view, float fromX, float toX) {
    long start = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 200, 0));
  }
}
