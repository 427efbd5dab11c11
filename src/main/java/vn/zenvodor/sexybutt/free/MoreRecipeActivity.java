/*
 * Shows a fixed, hand-written list of other apps in a vertical RecyclerView, with each entry built
 * as an App and drawn by MoreRecipeAdapter. onCreate sets up the action bar with an up arrow,
 * starts a banner request unless Configs.isPro is set, fills the list and then attaches it. The
 * home arrow leads back through onBackPressed.
 */
package vn.zenvodor.sexybutt.free;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vn.zenvodor.sexybutt.free.adapter.MoreRecipeAdapter;
import vn.zenvodor.sexybutt.free.model.App;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class MoreRecipeActivity extends BaseActivity {

    /**
     * Looked up in onCreate, and given its adapter only after dataArray is fully built.
     */
    RecyclerView recyclerView;
    /**
     * Built once in onCreate and handed to the adapter, so the order of the add calls is the order
     * shown on screen.
     */
    private ArrayList<App> dataArray;
    private MoreRecipeAdapter adapter;
    /**
     * Kept in a field so the load listener can reach it. It stays null when Configs.isPro is true.
     */
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recipes);

        recyclerView = (RecyclerView) findViewById(R.id.moreRecipesListView);

        // getSupportActionBar() must return an action bar here, so the activity's theme has to
        // supply one.
        getSupportActionBar().setTitle("More Recipes");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The banner request starts before the list is filled, so ad loading overlaps with the
        // list setup.
        showBanner();

        dataArray = new ArrayList<>();

        // Each App gets a package-style id, a title, a second text and an image resource. The
        // first four entries pass an empty second text, while the later ones carry a count label.
        dataArray.add(new App("vn.zenvodor.abworkout.free", "30 Day Abs Trainer", "", R.drawable.app3));
        dataArray.add(new App("vn.zenvodor.free.squat", "30 Day Squats Trainer", "", R.drawable.app4));
        dataArray.add(new App("vn.zenvodor.armstrainer.free", "30 Day Arms Trainer", "", R.drawable.app7));
        dataArray.add(new App("vn.zenvodor.free.pushupworkout", "30 Day PushUps Trainer", "", R.drawable.app5));

        dataArray.add(new App("vn.zenvodor.slowcooker.free", "Slow Cooker Recipes", "1500+ Recipes", R.drawable.a1068053717));
        dataArray.add(new App("vn.zenvodor.chickenrecipes.free", "Chicken Recipes", "2000+ Recipes", R.drawable.a1053971557));
        dataArray.add(new App("vn.zenvodor.paleorecipes.free", "Paleo Diet Recipes", "2000+ Recipes", R.drawable.a1073535598));
        dataArray.add(new App("vn.zenvodor.saladrecipes.free", "Salad Recipes", "1500+ Recipes", R.drawable.a1071498119));
        dataArray.add(new App("vn.zenvodor.souprecipes.free", "Soup & Stew Recipes", "1500+ Recipes", R.drawable.a1070724695));
        dataArray.add(new App("vn.zenvodor.grillrecipes.free", "Grill Recipes", "1000+ Recipes", R.drawable.a1070111163));
        dataArray.add(new App("vn.zenvodor.seafoodrecipes.free", "Fish & Seafood Recipes", "2000+ Recipes", R.drawable.a1073029657));
        dataArray.add(new App("vn.zenvodor.beefrecipes.free", "Beef Recipes", "700+ Recipes", R.drawable.a1073559577));
        dataArray.add(new App("vn.zenvodor.chilirecipes.free", "Chili Recipes", "500+ Recipes", R.drawable.a1074160243));
        dataArray.add(new App("vn.zenvodor.pastarecipes.free", "Pasta Recipes", "500+ Recipes", R.drawable.a1076049246));
        dataArray.add(new App("vn.zenvodor.eggsrecipes.free", "Eggs Recipes", "600+ Recipes", R.drawable.a1071724408));
        dataArray.add(new App("vn.zenvodor.vegetablerecipes.free", "Vegetable Recipes", "2000+ Recipes", R.drawable.a1071341242));
        dataArray.add(new App("vn.zenvodor.breakfastrecipes.free", "Easy Breakfast Recipes", "2000+ Recipes", R.drawable.a1072039218));
        dataArray.add(new App("vn.zenvodor.fruitrecipes.free", "Fruit Recipes", "2000+ Recipes", R.drawable.a1074636687));
        dataArray.add(new App("vn.zenvodor.sidedishrecipes.free", "Side Dish Recipes", "1000+ Recipes", R.drawable.a1081297688));
        dataArray.add(new App("vn.zenvodor.easyappetizer.free", "Easy Appetizer", "1200+ Recipes", R.drawable.a1079748371));
        dataArray.add(new App("vn.zenvodor.cakerecipes.free", "Cake Recipes", "2000+ Recipes", R.drawable.a1076462154));
        dataArray.add(new App("vn.zenvodor.pierecipes.free", "Delicious Pie Recipes", "1000+ Recipes", R.drawable.a1078805929));
        dataArray.add(new App("vn.zenvodor.easycupcake.free", "Easy Cupcake", "600+ Recipes", R.drawable.a1078191213));
        dataArray.add(new App("vn.zenvodor.cookierecipes.free", "Cookie Recipes", "2000+ Recipes", R.drawable.a1077242153));
        dataArray.add(new App("vn.zenvodor.christmascookie.free", "Christmas Cookies", "500+ Recipes", R.drawable.a1064355230));
        dataArray.add(new App("vn.zenvodor.christmasrecipes.free", "Christmas Recipes", "500+ Recipes", R.drawable.a1066627199));
        dataArray.add(new App("vn.zenvodor.italianrecipes.free", "Italian Recipes", "1500+ Recipes", R.drawable.a1087242088));
        dataArray.add(new App("vn.zenvodor.mexicanrecipes.free", "Mexican Recipes", "1500+ Recipes", R.drawable.a1087210550));
        dataArray.add(new App("vn.zenvodor.frenchrecipes.free", "French Recipes", "1000+ Recipes", R.drawable.a1087737090));

        // The adapter gets the activity as its context, while the layout manager below uses the
        // application context.
        adapter = new MoreRecipeAdapter(MoreRecipeActivity.this, dataArray);

        // LinearLayoutManager lays items out as a vertical list by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Logs the entry count, which is 29 with the add calls above.
        Log.i("Seven", "onCreate: " + dataArray.size());
    }

    /**
     * Requests a banner unless Configs.isPro is true. The AdView is made visible only once an ad
     * loads. On failure the listener only calls super, so the view keeps whatever visibility the
     * layout gave it.
     */
    private void showBanner() {
        if (!Configs.isPro) {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * The up arrow runs onBackPressed, which normally finishes this activity. The item still falls
     * through to super, so the return value comes from the base class handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}
