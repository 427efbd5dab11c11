/*
 * Hosts a four-tab screen where each tab keeps its own stack of fragments, and all of them are
 * shown in one shared content view. When Configs.isPro is false it also runs banner and
 * full-screen ads. Tab selection goes through the tab-change listener, which creates a tab's root
 * fragment on the first visit or re-shows the top of its stack on later ones. pushFragments,
 * popFragments and poptoDailyPlanFragment then move within the current tab's stack. A back press
 * lets the top fragment act first, then pops, and at a tab's root asks before leaving. A static
 * reference lets other code reach the live activity.
 */
package vn.zenvodor.sexybutt.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.HashMap;
import java.util.Stack;

import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.tab.ExercisesFragment;
import vn.zenvodor.sexybutt.free.tab.MoreFragment;
import vn.zenvodor.sexybutt.free.tab.SettingsFragment;
import vn.zenvodor.sexybutt.free.tab.WorkoutFragment;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class MainTabActivity extends BaseActivity {
    /**
     * Indices follow the order in which initializeTabs calls initTab, which is the order TabHost
     * numbers its tabs, so setCurrentTab(TAB_INDEX_MORE) selects the fourth tab.
     */
    public static final int TAB_INDEX_WORKOUT = 0;
    public static final int TAB_INDEX_EXERCISE = 1;
    public static final int TAB_INDEX_SETTING = 2;
    public static final int TAB_INDEX_MORE = 3;

    /**
     * These tags serve both as TabHost tab ids and as keys of mStacks, and onTabChanged receives
     * them back as tabId.
     */
    public static final String TAB_WORKOUT = "tab_workout";
    public static final String TAB_EXERCISE = "tab_exercise";
    public static final String TAB_SETTING = "tab_setting";
    public static final String TAB_MORE = "tab_more";

    /**
     * Set in the constructor and cleared in onDestroy only while it still points at this instance,
     * so destroying an older activity does not wipe a newer one's reference.
     */
    private static MainTabActivity instant;

    /**
     * Placeholder image shown in the ad area until a banner loads.
     */
    private ImageView mMyAd;
    private FrameLayout mBannerView;

    public static MainTabActivity getInstant() {
        return instant;
    }

    /**
     * StartApp interstitial, used as the fallback when the Google interstitial has not loaded.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Created only when Configs.isPro is false, so every use sits behind that same check.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Loads the next Google interstitial. It is called once at start and again after each close,
     * so an ad is usually ready for the next show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("DA01D443E94594305192AEE47228D7C9")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Passes the title resource to BaseActivity and records this object as the static instance
     * before onCreate runs.
     */
    public MainTabActivity() {
        super(R.string.workout_title);
        instant = this;
    }

    public void showBanner(Boolean visible) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is initialised here, before its ad object loads later in onCreate.
        if (!Configs.isPro) {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }

        setContentView(R.layout.main_tab_activity);

        setActionBarHidden(false);

        // The stacks must exist before the tabs are added, because the tab-change listener reads
        // them.
        mStacks = new HashMap<>();
        mStacks.put(TAB_WORKOUT, new Stack<Fragment>());
        mStacks.put(TAB_EXERCISE, new Stack<Fragment>());
        mStacks.put(TAB_SETTING, new Stack<Fragment>());
        mStacks.put(TAB_MORE, new Stack<Fragment>());

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        mBannerView = (FrameLayout) findViewById(R.id.bannerView);

        // The listener is registered before any tab is added. Adding the first tab selects it, and
        // that selection already pushes the workout root fragment.
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();

        // setDividerDrawable needs API 11, so older devices keep the default divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTabHost.getTabWidget().setDividerDrawable(null);
        }

        initializeTabs();

        if (!Configs.isPro) {

            mMyAd = (ImageView) findViewById(R.id.myAd);

            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            // When a banner arrives, the placeholder image is hidden and the banner frame is
            // shown. If no banner loads, the placeholder stays.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    mMyAd.setVisibility(View.GONE);
                    mBannerView.setVisibility(View.VISIBLE);

                }
            });

            startAppAd.loadAd();

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
            requestNewInterstitial();

            // Reloading on close means each interstitial that has been shown is replaced by a
            // fresh one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

            });
        }
    }

    /**
     * Counts calls to showInterstitialAd for this activity instance. It starts again from 0 only
     * when a new activity is created.
     */
    private int numberViewed = 0;
    private boolean isFirstTime = true;

    /**
     * Shows an interstitial without using the view count, trying the Google ad first and StartApp
     * second. It does nothing if neither is ready.
     */
    public void showInterstitialAdImmediately() {
        if (!Configs.isPro) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                return;
            }

            if (startAppAd.isReady()) {
                startAppAd.showAd();
                // Starts loading the next StartApp ad right after showing one, so the fallback is
                // ready for a later call.
                startAppAd.loadAd();
                return;
            }
        }
    }

    /**
     * Shows an ad only on the listed view counts. Example: calls 1 and 3 show nothing, while call
     * 2 tries an ad. If neither network is ready, the count drops back to 1, so the next call is
     * treated as view 2 again. Past a count of 50 no listed value remains, so no further ads are
     * tried.
     */
    public void showInterstitialAd() {
        numberViewed++;

        if (!Configs.isPro) {
            if (numberViewed == 2 || numberViewed == 4 || numberViewed == 7 || numberViewed == 11 || numberViewed == 16 || numberViewed == 19 || numberViewed == 22 || numberViewed == 26 || numberViewed == 30 || numberViewed == 33 || numberViewed == 37 || numberViewed == 40 || numberViewed == 43 || numberViewed == 47 || numberViewed == 50) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }

                if (startAppAd.isReady()) {
                    startAppAd.showAd();

                    startAppAd.loadAd();
                    return;
                }

                // No ad was shown, so count this view again next time
                numberViewed--;
            }
        }
    }

    /**
     * Hides or shows only the tab strip and leaves the fragment content area as it is.
     */
    public void showTabbar(boolean show) {
        if (!show) {
            mTabHost.getTabWidget().setVisibility(View.GONE);
        } else {
            mTabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instant == this)
            instant = null;
    }

    private TabHost mTabHost;

    // Manages the state of all the tabs
    private HashMap<String, Stack<Fragment>> mStacks;

    // Saves the currently selected tab
    private String mCurrentTab;

    /**
     * Builds the icon-and-title view that serves as a tab's indicator, inflated from
     * item_tab_layout.
     */
    private View createTabView(final int imgId, final int title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout, null);
        final ImageView icon_tab = (ImageView) view.findViewById(R.id.icon_tab);
        final MyCustomTextView tv = (MyCustomTextView) view.findViewById(R.id.title_tab);

        icon_tab.setImageDrawable(getResources().getDrawable(imgId));
        tv.setText(title);


        return view;
    }

    public void initializeTabs() {

        /* Initialize each of the tabs */
        initTab(TAB_INDEX_WORKOUT);
        initTab(TAB_INDEX_EXERCISE);
        initTab(TAB_INDEX_SETTING);
        initTab(TAB_INDEX_MORE);
    }

    /**
     * Returns the top of the workout stack if it is a WorkoutFragment, and null otherwise. The
     * stack must be non-empty, because an empty one makes get(-1) throw.
     */
    public WorkoutFragment getWorkoutFragment() {
        Stack<Fragment> stack = mStacks.get(TAB_WORKOUT);
        Fragment currentFrag = stack.get(stack.size() - 1);
        if (currentFrag == null) {
            return null;
        } else if (!(currentFrag instanceof WorkoutFragment)) {
            return null;
        } else {
            return (WorkoutFragment) currentFrag;
        }
    }

    /**
     * Same check as getWorkoutFragment, applied to the top of the settings stack.
     */
    public SettingsFragment getSettingsFragment() {
        Stack<Fragment> stack = mStacks.get(TAB_SETTING);
        Fragment currentFrag = stack.get(stack.size() - 1);
        if (currentFrag == null) {
            return null;
        } else if (!(currentFrag instanceof SettingsFragment)) {
            return null;
        } else {
            return (SettingsFragment) currentFrag;
        }
    }

    /**
     * Casts the top of the exercise stack without a type check, so callers may use it only while
     * an ExercisesFragment is on top.
     */
    public ExercisesFragment getExercisesFragment() {
        Stack<Fragment> stack = mStacks.get(TAB_EXERCISE);
        return (ExercisesFragment) stack.get(stack.size() - 1);
    }

    /**
     * Maps a tab index to its tag, title and icon. An unknown index keeps the workout defaults.
     */
    private void initTab(int index) {
        String tag = TAB_WORKOUT;
        int title = R.string.workout;
        int valuesIcon = R.drawable.ic_tab_workout;

        switch (index) {
            case TAB_INDEX_WORKOUT:
                tag = TAB_WORKOUT;
                title = R.string.workout;
                valuesIcon = R.drawable.ic_tab_workout;
                break;
            case TAB_INDEX_EXERCISE:
                tag = TAB_EXERCISE;
                title = R.string.exercises;
                valuesIcon = R.drawable.ic_tab_exercise;
                break;
            case TAB_INDEX_SETTING:
                tag = TAB_SETTING;
                title = R.string.settings;
                valuesIcon = R.drawable.ic_tab_settings;
                break;
            case TAB_INDEX_MORE:
                tag = TAB_MORE;
                title = R.string.more;
                valuesIcon = R.drawable.ic_tab_info;
                break;
            default:
                break;
        }

        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);

        // Every tab returns the same tab_content view, so TabHost shows no content of its own per
        // tab and fragments are swapped into that view instead.
        tabSpec.setContent(new TabHost.TabContentFactory() {

            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.tab_content);
            }
        });

        tabSpec.setIndicator(createTabView(valuesIcon, title));
        mTabHost.addTab(tabSpec);
    }

    public void setCurrentTab(int tabIndex) {
        mTabHost.setCurrentTab(tabIndex);
    }


    /**
     * Runs on every tab selection, including the first one that adding the first tab triggers.
     */
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            mCurrentTab = tabId;
            // On the first visit, the tab's root fragment is created and pushed. On later visits,
            // the top fragment is re-shown without a push, so the stack is unchanged and the user
            // returns where they left off.
            if (mStacks.get(tabId).size() == 0) {
                if (tabId.equals(TAB_WORKOUT)) {
                    pushFragments(tabId, new WorkoutFragment(), false, true);
                } else if (tabId.equals(TAB_EXERCISE)) {
                    pushFragments(tabId, new ExercisesFragment(), false, true);
                } else if (tabId.equals(TAB_SETTING)) {
                    pushFragments(tabId, new SettingsFragment(), false, true);
                } else if (tabId.equals(TAB_MORE)) {
                    pushFragments(tabId, new MoreFragment(), false, true);

                }
            } else {
                pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
            }

        }
    };


    /*
     * Shows the fragment in the tab content, optionally adding it to the
     * given tab's stack.
     */
    public void pushFragments(String tag, Fragment fragment,
                              boolean shouldAnimate, boolean shouldAdd) {
        // Each tab's history lives in mStacks, not in the FragmentManager back stack. The replace
        // call drops the shown fragment from the container, and only the stack keeps it. Pass
        // shouldAdd as false to re-show a fragment that is already on the stack.
        if (shouldAdd)
            mStacks.get(tag).push(fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.tab_content, fragment);
        ft.commit();
    }

    /**
     * Needs at least two entries in the current tab's stack. The target is read before the pop,
     * since after it that entry is the top. Example: a stack of [A, B, C] shows B and leaves [A,
     * B].
     */
    public void popFragments() {
        /*
		 * Select the second last fragment in current tab's stack.. which will
		 * be shown after the fragment transaction given below
		 */
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(
                mStacks.get(mCurrentTab).size() - 2);

        /* pop current fragment from stack.. */
        mStacks.get(mCurrentTab).pop();
		/*
		 * We have the target fragment in hand.. Just show it.. Show a standard
		 * navigation animation
		 */
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.tab_content, fragment);
        ft.commit();
    }

    /**
     * Returns to the second entry of the current tab's stack. Example: [A, B, C, D] pops D and C
     * and shows B, and with exactly two entries it just re-shows B. Fewer than two entries make
     * elementAt(1) throw.
     */
    public void poptoDailyPlanFragment() {
        /*
		 * Select the second fragment in current tab's stack.. which will
		 * be shown after the fragment transaction given below
		 */
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(1);

        /* pop every fragment above it from stack.. */
        while (mStacks.get(mCurrentTab).size() > 2)
            mStacks.get(mCurrentTab).pop();
		/*
		 * We have the target fragment in hand.. Just show it.. Show a standard
		 * navigation animation
		 */
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.tab_content, fragment);
        ft.commit();
    }

    /**
     * Follows the same flow as onBackPressed, but at a tab's root it falls back to the plain
     * Activity back handling instead of showing the dialog.
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();

        if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {
            if (mStacks.get(mCurrentTab).size() == 1) {
                super.onBackPressed();
            } else {
                popFragments();
            }
        }
    }

    /**
     * The top fragment, which must be a BaseFragment, gets the first chance and returns true to
     * consume the press. Otherwise a root fragment leads to a dialog that offers
     * MoreRecipeActivity or finishing, and a deeper fragment is popped.
     */
    @Override
    public void onBackPressed() {
        if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {
            if (mStacks.get(mCurrentTab).size() == 1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name))
                        .setMessage("Do you want to try another best our apps?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), MoreRecipeActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });

                AlertDialog dialog = builder.create();

                dialog.show();
            } else {
                popFragments();
            }
        }
    }

    /**
     * Forwards results only to the top fragment of the current tab. Super is not called, so no
     * other fragment receives them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mStacks.get(mCurrentTab).size() == 0)
            return;
        mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
    }
}
