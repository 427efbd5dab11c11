/*
 * Robolectric tests that play day 1 of level 1: the timed sequence of exercises with its get-ready
 * and next labels, skipping with the forward, back and play buttons, releasing the sound when the
 * day is left, and the buttons on the Complete screen. The main looper's clock is advanced with
 * idleFor, so the app's timers fire without waiting in real time. Each MediaPlayer source is given
 * fake media info so that its sounds can be prepared.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.utils.LazyReceiver;
import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

/** Playing a day with its timers, and the Complete screen after it. */
public class PlayTest extends AppTestBase {

  @Before
  public void soundsPlay() {
    // Robolectric's MediaPlayer cannot be prepared for a source that has no media info; here every
    // source counts as 1000 ms long with no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  /**
   * Opens level row 0, taps day 1's icon, then presses loadMoreBtn, after which the tests expect
   * the play page titled "Day 01 OF 30".
   */
  private void startDayOne() {
    startTabs();
    clickRow(R.id.listLevel, 0);
    clickDay(1);
    view(R.id.loadMoreBtn).performClick();
    settle();
  }

  /**
   * Advances only the main looper's clock and runs the callbacks that fall due in that span;
   * queued AsyncTasks wait for settle.
   */
  private void seconds(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private void playToTheEnd() {
    // 300 seconds is enough to finish what is left of day 1; settle then runs whatever the finish
    // queued.
    seconds(300);
    settle();
  }

  @Test
  public void dayPlaysThroughItsExercisesToTheCompleteScreen() {
    startDayOne();
    // Saved before the day ends, so the lazy alarm set on completion fires at 18:30 the next day,
    // as the last assertion checks.
    SharedPrefrerenceFactory.getInstant().saveLTime("18:30");
    assertEquals("Day 01 OF 30", title());
    assertFalse(view(android.R.id.tabs).isShown());
    assertEquals("10 Squats", text(R.id.play_exerciseNameTv));
    assertEquals("GET READY", text(R.id.play_nextexcerciseTv));

    // After 11 seconds the get-ready label has cleared. The two play_play_bt clicks bracket 60
    // seconds in which the label stays empty, and 17 seconds after the second click the next
    // exercise is announced, with Lunges starting 6 seconds later.
    seconds(11);
    assertEquals("", text(R.id.play_nextexcerciseTv));
    view(R.id.play_play_bt).performClick();
    seconds(60);
    assertEquals("", text(R.id.play_nextexcerciseTv));
    view(R.id.play_play_bt).performClick();
    seconds(17);
    assertEquals("NEXT: Lunges", text(R.id.play_nextexcerciseTv));
    seconds(6);
    assertEquals("10 Lunges", text(R.id.play_exerciseNameTv));
    assertEquals("GET READY", text(R.id.play_nextexcerciseTv));
    seconds(20);
    assertEquals("GET READY", text(R.id.play_nextexcerciseTv));
    seconds(10);
    assertEquals("", text(R.id.play_nextexcerciseTv));

    playToTheEnd();
    assertEquals("GREAT!", title());
    // Status 1 marks day 1 of level 1 as done, which the plan later shows as 3% progress.
    assertEquals(1, new DatabaseHelper(activity).getListDayLevel(1).get(0).getStatus());
    assertEquals("+1 18:30", firesAt(alarmFor(LazyReceiver.class)));
  }

  @Test
  public void nextBackAndPlaySkipThroughTheDay() {
    startDayOne();
    view(R.id.play_forward_bt).performClick();
    assertEquals("10 Lunges", text(R.id.play_exerciseNameTv));
    view(R.id.play_previous_bt).performClick();
    assertEquals("10 Squats", text(R.id.play_exerciseNameTv));
    // Three forward steps from Squats reach Wall Sit. Forward is disabled there because it is the
    // last exercise; play starts it, and 22 seconds plus settle finish the day.
    for (int i = 0; i < 3; i++) {
      view(R.id.play_forward_bt).performClick();
    }
    assertEquals("20 sec Wall Sit", text(R.id.play_exerciseNameTv));
    assertFalse(view(R.id.play_forward_bt).isEnabled());

    view(R.id.play_play_bt).performClick();
    assertEquals("", text(R.id.play_nextexcerciseTv));
    seconds(22);
    settle();
    assertEquals("GREAT!", title());
  }

  @Test
  public void leavingTheDayReleasesItsSound() throws Exception {
    startDayOne();
    // The play page's MediaPlayer is private, so it is read by reflection before leaving the page.
    // Its END state afterwards shows that release was called.
    Fragment play = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    Field sound = play.getClass().getDeclaredField("mediaPlayer");
    sound.setAccessible(true);
    MediaPlayer player = (MediaPlayer) sound.get(play);
    activity.onBackPressed();
    settle();
    assertEquals("Day 01 OF 30", title());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
  }

  @Test
  public void completeScreenSharesRatesUpgradesAndReturnsToThePlan() {
    startDayOne();
    playToTheEnd();

    view(R.id.complete_share_btn).performClick();
    // Like the More tab's share, this goes through a chooser, so the text is read from the
    // chooser's EXTRA_INTENT.
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have just finished day 1 of my"));

    view(R.id.complete_like_btn).performClick();
    assertEquals("market://details?id=vn.zenvodor.sexybutt.free",
        shadowOf(activity).getNextStartedActivity().getDataString());
    view(R.id.complete_upgrade_btn).performClick();
    assertEquals("market://details?id=vn.zenvodor.sexybutt.pro",
        shadowOf(activity).getNextStartedActivity().getDataString());

    view(R.id.complete_main_btn).performClick();
    settle();
    assertEquals("Level 1 - Beginner", title());
    // Back on the plan, one day done out of 30 shows as 3% with 29 days left, and the tab bar that
    // was hidden during play is visible again.
    assertEquals("Progress 3% | 29 days left", text(R.id.progressTv));
    assertTrue(view(android.R.id.tabs).isShown());
    // From the level page, a single back returns to the home list's title.
    activity.onBackPressed();
    settle();
    assertEquals("SEXY BUTT WORKOUT", title());
  }
}
