/*
 * Shows a three-column grid of market items fetched from the URL given in the fragment's
 * arguments. onCreateView reads "url" and "screen", builds the grid around the appThems list
 * shared with the adapter, and calls fetchResponse, which queues an uncached Volley GET on the
 * app-wide queue behind a blocking progress dialog. On success, parseAppThemesResponse decodes the
 * JSON with Gson, hands its header to the hosting ThemesActivity and refills appThems from the
 * section named by screen. The adapter is notified whether or not parsing succeeds.
 */
package com.sytenia.s20.launcher.g;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sytenia.s20.launcher.FileExplorerApp;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.ThemesActivity;
import com.sytenia.s20.launcher.c.ThemeAdapter;
import com.sytenia.s20.launcher.e.GridSpacingItemDecoration;
import com.sytenia.s20.launcher.j.MarketItem;
import com.sytenia.s20.launcher.j.o.MarketResponse;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ThemeListFragment extends Fragment {
    private Activity mContext;
    private ThemeAdapter adapter;
    private ProgressDialog pd_progressDialog;

    /**
     * The adapter receives this same list by reference, so parseAppThemesResponse refills it in
     * place and then notifies the adapter.
     */
    private ArrayList<MarketItem> appThems = new ArrayList<>();

    public ThemeListFragment() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_theme_list, container, false);
        mContext = getActivity();
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, R.style.AlertDialogBlueButtonStyleInverse));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        // Because the dialog is not cancelable, it closes only in the request callbacks or in
        // onPause.
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // Without arguments the url stays null, so fetchResponse returns at once and the grid
        // stays empty. A bundle without "screen" gives null, which makes the later switch throw a
        // NullPointerException that the catch absorbs.
        String args_url = null;
        String args_screen = "";
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            args_url = bundle.getString("url");
            args_screen = bundle.getString("screen");
        }

        RecyclerView mRvItems = rootView.findViewById(R.id.rv_themes);
        mRvItems.setHasFixedSize(true);
        mRvItems.addItemDecoration(new GridSpacingItemDecoration(mContext, R.dimen.item_offset, 3));
        final GridLayoutManager lLayout = new GridLayoutManager(mContext, 3);
        mRvItems.setLayoutManager(lLayout);
        adapter = new ThemeAdapter(mContext, appThems, args_screen);
        mRvItems.setAdapter(adapter);
        // The request is sent in both branches. Being offline only adds a toast, and the request's
        // error callback then reports the failure.
        if (LauncherUtils.isOnline(mContext, false)) {
            fetchResponse(args_url, args_screen);
        } else {
            Toast.makeText(mContext, "Internet is unavailable", Toast.LENGTH_LONG).show();
            fetchResponse(args_url, args_screen);
        }

        return rootView;
    }


    private void fetchResponse(String args_url, String args_screen) {
        if (args_url == null) {
            return;
        }
        pd_progressDialog.show();
        // Both callbacks check isShowing before dismissing, since onPause may already have closed
        // the dialog.
        StringRequest request = new StringRequest(Request.Method.GET, args_url, response -> {
            if (pd_progressDialog.isShowing()) pd_progressDialog.dismiss();
            parseAppThemesResponse(response, args_screen);
        }, error -> {
            if (pd_progressDialog.isShowing()) pd_progressDialog.dismiss();
            Toast.makeText(mContext, "Unable to load the market", Toast.LENGTH_LONG).show();
        });
        // Caching is disabled so each opening of the list fetches the market data again.
        request.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(request);
    }


    /**
     * Parses the MarketResponse JSON and refills the list for the given screen. A screen other than the four
     * cases leaves the list empty.
     */
    private void parseAppThemesResponse(String result, String screen) {
        Gson gson = new Gson();
        try {
            MarketResponse marketResponse = gson.fromJson(result, MarketResponse.class);


            // The list is cleared only after fromJson succeeds, so malformed JSON leaves the
            // previous items in place. The cast below requires the host to be a ThemesActivity; if
            // it is not, the resulting exception is caught after the list has been emptied.
            appThems.clear();
            ((ThemesActivity) mContext).setSlidingView(marketResponse.getHeaderObj());

            switch (screen) {
                case "themeMarket":
                    // The theme market always starts with a local "Default" entry; for example,
                    // five server themes show as six cells. Each case also passes its section's
                    // base URL to the adapter.
                    appThems.add(new MarketItem("Default"));
                    appThems.addAll(marketResponse.getThemesObj().getTheme());
                    adapter.setBaseUrl(marketResponse.getThemesObj().getBaseUrl());
                    break;

                case "lockMarket":
                    appThems.addAll(marketResponse.getLockObj().getLock());
                    adapter.setBaseUrl(marketResponse.getLockObj().getBaseUrl());
                    break;

                case "appsMarket":
                    appThems.addAll(marketResponse.getApps().getApps());
                    adapter.setBaseUrl(marketResponse.getApps().getBaseUrl());
                    break;

                case "gamesMarket":
                    appThems.addAll(marketResponse.getGames().getGames());
                    adapter.setBaseUrl(marketResponse.getGames().getBaseUrl());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try so the grid redraws after a failed parse too, showing
        // whatever the list then holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog on pause keeps it from staying up over another screen. A response
        // that arrives later sees it is not showing and skips the dismiss.
        if (pd_progressDialog != null && pd_progressDialog.isShowing())
            pd_progressDialog.dismiss();
    }
}
