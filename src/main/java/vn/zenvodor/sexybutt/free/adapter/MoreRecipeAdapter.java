package vn.zenvodor.sexybutt.free.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.model.App;

public class MoreRecipeAdapter extends
        RecyclerView.Adapter<MoreRecipeAdapter.AppItemViewHolder> {

    private Context context;
    private ArrayList<App> dataArray;

    public MoreRecipeAdapter(Context ctx, ArrayList<App> dataArray) {
        this.context = ctx;
        this.dataArray = dataArray;
        // size() is called here, so dataArray must not be null when the adapter is constructed.
        Log.i("Seven", "MoreRecipeAdapter: " + dataArray.size());
    }

    @Override
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params and leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_more_recipes, parent, false);
        return new AppItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppItemViewHolder holder, int position) {

        App app = dataArray.get(position);
        // Storing the bound app on the holder is what lets the click listener, set once in the
        // constructor, open the right app after the holder is rebound.
        holder.app = app;

        holder.appIcon.setImageResource(app.appIconID);

        holder.txtAppName.setText(app.appName);
        holder.txtAppDes.setText(app.appDes);

    }

    class AppItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        public App app;
        ImageView appIcon;
        TextView txtAppName, txtAppDes;

        public AppItemViewHolder(View v) {
            super(v);

            rootView = (LinearLayout) v.findViewById(R.id.rootView);
            appIcon = (ImageView) v.findViewById(R.id.appIcon);
            txtAppName = (TextView) v.findViewById(R.id.appName);
            txtAppDes = (TextView) v.findViewById(R.id.appDes);

            // The listener reads the holder's app field when tapped, not when it is created.
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goAppStore(app.appID);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    /**
     * If the market link cannot be handled, the web URL is tried, and the toast appears only if
     * both attempts fail.
     */
    private void goAppStore(String appID) {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        appStoreIntent.setData(Uri.parse("market://details?id=" + appID));
        if (!MyStartActivity(appStoreIntent)) {
            appStoreIntent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + appID));
            if (!MyStartActivity(appStoreIntent)) {
                Toast.makeText(
                        context,
                        "Could not open Android market, please install the market app.",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns false only when no activity can handle the intent. Any other exception from
     * startActivity propagates to the caller.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            context.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
