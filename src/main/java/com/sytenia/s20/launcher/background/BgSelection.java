/*
 * Shows a grid of wallpaper thumbnails fetched from a web API, with an optional banner ad above
 * it. onCreate hides the grid behind a progress bar, queues an uncached GET request, sizes the
 * grid columns, and binds an adapter over the shared photosList. When the JSON reply arrives, Gson
 * parses it into a WallpaperResponse, the list is refilled, and a fresh adapter is attached.
 * Tapping a cell opens FSViewActivity for that image under request code 10. If that activity
 * returns RESULT_OK, this one also returns RESULT_OK and finishes, so the result travels on to its
 * own caller.
 */
package com.sytenia.s20.launcher.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytenia.s20.launcher.FileExplorerApp;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.google.gson.Gson;
import com.s10.themes.galaxy.s20.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BgSelection extends Activity {
    private static final String TAG = BgSelection.class.getSimpleName();
    private GridPrefs pref;
    private ImageUtils utils;
    private int columnWidth;

    // Constants
    private static final String TAG_FEED = "feed";
    private static final String TAG_ENTRY = "album_images";
    private static final String TAG_MEDIA_GROUP = "media$group";
    private static final String TAG_MEDIA_CONTENT = "media$content";
    private static final String TAG_IMG_URL = "url";
    private static final String TAG_IMG_WIDTH = "width";
    private static final String TAG_IMG_HEIGHT = "height";
    private static final String TAG_T = "$t";

    private static final String TAG_ID = "id";

    // GridView and adapter
    private GridView gridView;
    private WallpaperAdapter adapter;
    private List<Wallpaper> photosList;
    private ProgressBar pbLoader;


    private void InitilizeGridLayout() {
        final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // The row holds (columns + 1) paddings: the spaces between columns plus the two outer
        // edges. The rest is split evenly between columns. Example: a 1080 px screen, 3 columns
        // and 4 dp = 11 px gives (1080 - 4 * 11) / 3 = 345 px after the int cast.
        columnWidth = (int) ((utils.getScreenWidth() - ((pref.getNoOfGridColumns() + 1) * padding)) / pref.getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every column at exactly the computed width, which the adapter also uses
        // for its square cells.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 matches the startActivityForResult call in the grid click handler; other
        // codes and cancelled results leave this screen open.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bg_selection);

        photosList = new ArrayList<>();
        pref = new GridPrefs(this);

        SharedPreferences prefp = PreferenceManager.getDefaultSharedPreferences(BgSelection.this);

        LinearLayout llBANNER = (LinearLayout) findViewById(R.id.top_panel);
        // The banner is shown only when MainActivity's static removal flag is false and the
        // "isAdEnabled" preference is true; a missing preference counts as enabled.
        boolean cond = MainActivity.isAdRemoved == false && prefp.getBoolean("isAdEnabled", true);
        if (cond) {
            llBANNER.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The ad unit id is read from the "BANNER" key, with an empty string as the default
            // when the key is absent.
            adView.setAdUnitId(MySharedPreferences.getString(this, "BANNER", ""));
            // If the ad fails to load, the listener empties the container, but the container
            // itself stays visible.
            adView.setAdListener(new AdFailureListener(this, llBANNER));
            llBANNER.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            llBANNER.setVisibility(View.GONE);
        }
        // The query carries this app's own package name and a fixed album id of 31.
        String albumImagesCallWebURL = "http://203.0.113.10/wallpaper_demo/api/albumimageurl.php?package_name="+getApplicationContext().getPackageName()+"&album_id=31";
        gridView = (GridView) findViewById(R.id.gridViewWallpapers);
        // The grid stays hidden and the loader stays visible until a reply arrives; the error path
        // below leaves both as they are.
        gridView.setVisibility(View.GONE);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        utils = new ImageUtils(BgSelection.this);


        JsonObjectRequest albumImagesCallWEB = new JsonObjectRequest
                (Request.Method.GET, albumImagesCallWebURL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "List of photos json reponse: " + response.toString());
                        WallpaperResponse wr = null;
                        Gson gson = new Gson();
                        // The whole reply is converted back to a string and mapped onto
                        // WallpaperResponse, so the JSON field names must match that class.
                        wr = gson.fromJson(response.toString(), WallpaperResponse.class);

                        // Only a status string equal to "true" replaces the list contents. With
                        // any other status the current list stays, but the loader is still hidden
                        // and the grid shown below.
                        if (wr.getStatus().equals("true")) {
                            photosList.clear();
                            pbLoader.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            photosList.addAll(wr.getAlbum_images());
                            // The new adapter wraps the same photosList the click handler indexes,
                            // so grid positions and list indexes stay in step.
                            adapter = new WallpaperAdapter(BgSelection.this, photosList, columnWidth);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                        pbLoader.setVisibility(View.GONE);

                        gridView.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only logs the error and shows a toast.
                        Log.e(TAG, "Error: " + error.getMessage());
                        Toast.makeText(BgSelection.this, getString(R.string.wallpaper_load_error), Toast.LENGTH_LONG).show();
                    }
                });

        // Dropping any cached entry and turning caching off makes each opening of this screen
        // fetch the album list from the network again.
        FileExplorerApp.getInstance().getRequestQueue().getCache().remove(albumImagesCallWebURL);
        albumImagesCallWEB.setShouldCache(false);
        FileExplorerApp.getInstance().addToRequestQueue(albumImagesCallWEB);

        // This must run before the adapter below is built, because the adapter takes columnWidth
        // for its cell size; it also relies on utils being set above.
        InitilizeGridLayout();

        adapter = new WallpaperAdapter(BgSelection.this, photosList, columnWidth);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // on selecting grid view image
                // launch full screen activity
                Intent i = new Intent(BgSelection.this, FSViewActivity.class);
                // The full-size image uses the same base path as the adapter's thumbnails, but
                // with getImage() in place of getThumb_image().
                i.putExtra(FSViewActivity.TAG_SEL_IMAGE, "http://203.0.113.10/wallpaper_demo/images/" + photosList.get(position).getImage());
                startActivityForResult(i, 10);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the banner container when the ad fails, so the failed ad view does not stay in the
     * layout.
     */
    class AdFailureListener extends AdListener {

        final BgSelection activity;
        final LinearLayout adContainer;

        AdFailureListener(BgSelection act, LinearLayout container) {
            activity = act;
            adContainer = container;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adContainer.removeAllViews();
        }
    }
}
