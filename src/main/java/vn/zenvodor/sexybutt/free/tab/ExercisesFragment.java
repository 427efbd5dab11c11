/*
 * Shows every exercise from the database in a ListView, and opens an ExerciseDetailFragment for
 * the tapped row. The list is read on an AsyncTask the first time and reused when the view is
 * rebuilt. The detail screen is pushed on the "tab_exercise" stack with the exercise id in its
 * arguments. onResume shows one interstitial after a return from a detail screen, using a flag
 * that ExerciseDetailFragment sets.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.adapter.ExercisesAdapter;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;
import vn.zenvodor.sexybutt.free.databasehelper.DatabaseHelper;
import vn.zenvodor.sexybutt.free.model.ExerciseModel;
import vn.zenvodor.sexybutt.free.utils.Configs;

public class ExercisesFragment extends BaseFragment {

    private Context mContext;
    private ListView mListViewExercises;
    private List<ExerciseModel> mListExercises;
    private AsyncTask taskLoading;
    private ExercisesAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_exercises, container, false);
        mActivity.setActionbarTitle(R.string.title_exercises);
        mListViewExercises =  view.findViewById(R.id.listExercises);
        mListViewExercises.setVerticalScrollBarEnabled(false);
        // Item Click Listener for the listview
        mListViewExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mListExercises directly because the adapter is built from
                // this same list.
                ExerciseModel modelSlected = mListExercises.get(position);
                ExerciseDetailFragment exerciseDetailFragment = new ExerciseDetailFragment();
                Bundle bundle = new Bundle();
                // The "ex_di" key must match the key that ExerciseDetailFragment.onCreate reads.
                bundle.putInt("ex_di", modelSlected.getEx_id());
                exerciseDetailFragment.setArguments(bundle);
                mActivity.pushFragments("tab_exercise", exerciseDetailFragment, true, true);
            }
        });
        loadListData();
        return view;
    }

    /**
     * When the list is already held, for example when the view is recreated on back navigation,
     * the adapter is rebuilt from it without a query. Otherwise any pending task is cancelled
     * before a new load starts.
     */
    private void loadListData() {
        if (mListExercises != null) {
            adapter = new ExercisesAdapter(mActivity, mListExercises);
            mListViewExercises.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (taskLoading != null) {
                taskLoading.cancel(true);
            }
            taskLoading = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    DatabaseHelper databaseHeper = new DatabaseHelper(mActivity);
                    // Assigned on the background thread and read in onPostExecute on the main
                    // thread, after this method returns.
                    mListExercises = databaseHeper.getExercises();
                    Log.i("Seven: totalEx:", "" + mListExercises.size());
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {

                    // The adapter is attached only if the query produced a list.
                    if (mListExercises != null) {
                        adapter = new ExercisesAdapter(mActivity, mListExercises);
                        mListViewExercises.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
            }.execute();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Opening any number of detail screens still yields one interstitial per return, because
        // the flag is cleared right after it is shown.
        if (MyApplication.shoulShowFullAdd) {
            mActivity.showInterstitialAd();
            MyApplication.shoulShowFullAdd = false;
        }
        if (!Configs.isPro)
            mActivity.showBanner(true);
    }

}
