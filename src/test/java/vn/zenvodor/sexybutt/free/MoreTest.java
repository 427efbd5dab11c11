/*
 * Robolectric tests of the pro gate on the level list, the More tab's rows, the more-apps
 * activity, back handling, the action-bar setters and the exercise video screen. Most start the
 * tabs through AppTestBase and read what each click launched from the activity's queue of started
 * intents, which nextStarted takes one at a time. Tests that need a launch to fail turn on
 * checkActivities; after that only intents with a registered resolver start, and the rest throw
 * ActivityNotFoundException.
 */
package vn.zenvodor.sexybutt.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.utils.Configs;

/** The pro gate, the More tab, more apps, back and the exercise video. */
public class MoreTest extends AppTestBase {

  private Intent nextStarted() {
    // Takes the oldest started intent not yet read, so each call moves on to the next one; it
    // returns null once none are left.
    return shadowOf(activity).getNextStartedActivity();
  }

  private void showMore() {
    startTabs();
    showTab(MainTabActivity.TAB_INDEX_MORE);
  }

  @Test
  public void proLevelsOnlyAskToUpgrade() {
    startTabs();
    // Row 4 of the level list is gated in the free build: tapping it shows a Confirm dialog
    // instead of opening the level.
    clickRow(R.id.listLevel, 4);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Confirm", shadowOf(confirm).getTitle().toString());
    // The negative button is the one that opens the pro store page, and the home list stays on
    // screen afterwards.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();

    assertEquals("market://details?id=vn.zenvodor.sexybutt.pro", nextStarted().getDataString());
    assertEquals("SEXY BUTT WORKOUT", title());
    assertTrue(view(R.id.listLevel).isShown());
  }

  @Test
  public void moreItemsEachDoTheirJob() {
    showMore();
    assertEquals("More", title());
    ListView list = view(R.id.listMore);
    // Seven rows in the free build; proVersionListsNoUpgrade expects six once Configs.isPro is
    // set.
    assertEquals(7, list.getAdapter().getCount());

    clickRow(R.id.listMore, 1);
    assertEquals("mailto:", nextStarted().getDataString());
    clickRow(R.id.listMore, 2);
    assertEquals(MoreRecipeActivity.class.getName(), nextStarted().getComponent().getClassName());
    clickRow(R.id.listMore, 3);
    assertEquals("market://details?id=vn.zenvodor.sexybutt.free", nextStarted().getDataString());
    clickRow(R.id.listMore, 4);
    // Row 4 starts a chooser, so the share intent itself is taken from the chooser's EXTRA_INTENT.
    Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=vn.zenvodor.sexybutt.free"));
    clickRow(R.id.listMore, 5);
    assertEquals("30 Day Butt Workout",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    clickRow(R.id.listMore, 6);
    assertEquals("market://details?id=vn.zenvodor.sexybutt.pro", nextStarted().getDataString());

    // Row 0 runs last because it replaces the list with the Info page; the menu_back click must
    // then bring back the More title.
    clickRow(R.id.listMore, 0);
    assertEquals("Info", title());
    assertEquals("file:///android_asset/info.html",
        shadowOf((WebView) view(R.id.infoWebView)).getLastLoadedUrl());
    view(R.id.menu_back).performClick();
    settle();
    assertEquals("More", title());
  }

  @Test
  public void proVersionListsNoUpgrade() {
    // Set before the tabs start so the adapter is built for the pro version; AppTestBase resets it
    // after each test.
    Configs.isPro = true;
    showMore();
    ListView list = view(R.id.listMore);
    assertEquals(6, list.getAdapter().getCount());
  }

  @Test
  public void storeLinksFallBackToTheWebThenToAToast() {
    showMore();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    String web = "https://play.google.com/store/apps/details?id=vn.zenvodor.sexybutt.free";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
    clickRow(R.id.listMore, 3);
    assertEquals(web, nextStarted().getDataString());

    // Row 6 targets the pro package, whose web URL is not registered, so both attempts fail,
    // nothing starts and the toast is shown instead.
    clickRow(R.id.listMore, 6);
    assertEquals(null, nextStarted());
    assertEquals("Could not open Android market, please install the market app.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void moreAppsListsTheAppsAndOpensTheirStorePages() {
    MoreRecipeActivity more = Robolectric.buildActivity(MoreRecipeActivity.class).setup().get();
    // Runs posted main-thread work before the RecyclerView's count and first child are read.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView apps = (RecyclerView) more.findViewById(R.id.moreRecipesListView);
    assertEquals(29, apps.getAdapter().getItemCount());
    View first = apps.getChildAt(0);
    assertEquals("30 Day Abs Trainer", ((TextView) first.findViewById(R.id.appName)).getText().toString());

    first.findViewById(R.id.rootView).performClick();
    assertEquals("market://details?id=vn.zenvodor.abworkout.free",
        shadowOf(more).getNextStartedActivity().getDataString());
    // Checking is turned on only after the first click, so the second, identical click can no
    // longer resolve and has to fall back to the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    first.findViewById(R.id.rootView).performClick();
    assertEquals("Could not open Android market, please install the market app.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fragmentStartsInAnActivityOtherThanTheTabs() {
    MoreRecipeActivity more = Robolectric.buildActivity(MoreRecipeActivity.class).setup().get();
    // A bare BaseFragment with no view, added to a host other than MainTabActivity, must still
    // reach the resumed state without throwing.
    BaseFragment fragment = new BaseFragment();
    more.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commit();
    more.getSupportFragmentManager().executePendingTransactions();
    assertTrue(fragment.isResumed());
  }

  @Test
  public void backPopsTheTabStackThenAsksAtItsRoot() {
    startTabs();
    clickRow(R.id.listLevel, 0);
    assertEquals("Level 1 - Beginner", title());
    view(R.id.menu_back).performClick();
    settle();
    assertEquals("SEXY BUTT WORKOUT", title());

    // At the root of the tab stack, back shows a dialog. Its positive button opens the more-apps
    // screen and keeps the tabs alive, and its negative button finishes the activity.
    activity.onBackPressed();
    answerBackDialog(DialogInterface.BUTTON_POSITIVE);
    assertEquals(MoreRecipeActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    answerBackDialog(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void actionBarSettersSkipTheBarsTheLayoutHasNot() {
    startTabs();
    // The setter for the left icon has a view to act on in this layout. The type-2 and type-3
    // setters are called with nulls to show that they return without changing the title.
    activity.setActionBarIconLeft(R.drawable.ic_next);
    assertEquals(R.drawable.ic_next,
        shadowOf(((ImageView) view(R.id.left_icon)).getDrawable()).getCreatedFromResId());
    activity.setActionBarType2Action(null, null, null, null);
    activity.setActionBarType3Action(null, null);
    assertEquals("SEXY BUTT WORKOUT", title());
  }

  private void answerBackDialog(int button) {
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    settle();
  }

  @Test
  public void exerciseVideoPlaysInTheYoutubeScreen() {
    startTabs();
    showTab(MainTabActivity.TAB_INDEX_EXERCISE);
    clickRow(R.id.listExercises, 0);
    // On the first exercise's detail page, the refreshBtn view is the one that starts the video
    // screen.
    view(R.id.refreshBtn).performClick();
    Intent video = nextStarted();
    assertEquals("bSquats0001", video.getStringExtra("video_id"));

    // Feeding the captured intent into a fresh YoutubeActivity checks both ends: the extra set by
    // the detail page and the embed URL built from it.
    YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, video).setup().get();
    // YoutubeActivity passes its WebView to setContentView, so the WebView is the content frame's
    // first child.
    WebView player = (WebView) ((ViewGroup) youtube.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("https://www.youtube.com/embed/bSquats0001", shadowOf(player).getLastLoadedUrl());
  }
}
