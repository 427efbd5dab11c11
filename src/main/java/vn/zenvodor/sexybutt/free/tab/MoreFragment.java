/*
 * Builds the More tab: it inflates the layout, sets the action-bar title, fills the list from
 * MoreAdapter and maps each tapped row position to an action. Positions 0 to 6, in order, push the
 * info page onto the tab's stack, compose a feedback email, open the more-apps activity, open this
 * app's store page, share a store link, show the about dialog, and open the store page for the
 * package name with "free" replaced by "pro". Store pages go through goAppStore, which tries the
 * market scheme first, then the web URL, then shows a toast.
 */
package vn.zenvodor.sexybutt.free.tab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import vn.zenvodor.sexybutt.free.MoreRecipeActivity;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.adapter.MoreAdapter;
import vn.zenvodor.sexybutt.free.customview.BaseFragment;

/**
 * Lists the "mores" items: info, feedback, more apps, rate, share, about and, in the free
 * version, upgrade.
 */
public class MoreFragment extends BaseFragment {

    private ListView mListMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_more, container, false);
        mActivity.setActionbarTitle(R.string.more);
        mListMore = (ListView) view.findViewById(R.id.listMore);
        mListMore.setAdapter(new MoreAdapter(mActivity));
        mListMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read on each click; it feeds both store links and the shared text.
                String strPackageName = mActivity.getPackageName();
                switch (position) {
                    case 0:
                        mActivity.pushFragments("tab_more", new InfoFragment(), true, true);
                        break;
                    case 1:
                        // A bare mailto: leaves the recipient empty, and ACTION_SENDTO offers only
                        // apps that handle that scheme. MyStartActivity absorbs the case where no
                        // such app exists.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Feedback");
                        MyStartActivity(emailIntent);
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, MoreRecipeActivity.class));
                        break;
                    case 3:
                        goAppStore(strPackageName);
                        break;
                    case 4:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_content)
                                + " https://play.google.com/store/apps/details?id=" + strPackageName);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A Good Android Application");
                        sendIntent.setType("text/plain");
                        // The started intent is the chooser, and the share intent travels in its
                        // EXTRA_INTENT, which is where MoreTest reads it.
                        startActivity(Intent.createChooser(sendIntent, "send"));
                        break;
                    case 5:
                        mActivity.showAlert(R.string.app_name, R.string.about_content);
                        break;
                    case 6:
                        // String.replace acts on every occurrence of "free" in the package name.
                        goAppStore(strPackageName.replace("free", "pro"));
                        break;
                    // Positions above 6 do nothing; MoreTest expects the pro version's list to
                    // have only six rows.
                    default:
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Reuses one intent and swaps only its data. It returns after the first launch that succeeds,
     * so the toast appears only when both the market scheme and the web URL fail to resolve.
     */
    private void goAppStore(String packageName) {
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
        gotoMarket.setData(Uri.parse("market://details?id=" + packageName));
        if (MyStartActivity(gotoMarket))
            return;

        gotoMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        if (MyStartActivity(gotoMarket))
            return;

        Toast.makeText(mActivity, "Could not open Android market, please install the market app.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false instead of throwing when no activity resolves the intent, which lets
     * goAppStore chain its fallbacks.
     */
    private boolean MyStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
