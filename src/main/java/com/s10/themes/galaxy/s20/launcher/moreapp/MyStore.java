/*
 * Dialog that promotes one other app, using the "PKG_NAME", "APPMORE_NAME" and related preference
 * keys that GetAppDataConfig stores. showMoreApp shows it at once, and showMoreAppLate shows it on
 * a call-count schedule; both skip it when the stored package is already installed. On show,
 * onCreate inflates the layout by resource name and then calls setupMoreApps. setupMoreApps binds
 * the texts, loads the icon and cover with Picasso and wires clicks that open the store listing.
 * The exit flag makes each way of closing also finish the host activity.
 */
package com.s10.themes.galaxy.s20.launcher.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.s10.themes.galaxy.s20.launcher.util.Utility;
import com.squareup.picasso.Picasso;

public class MyStore extends Dialog {

    /**
     * Static, so one counter is shared by every showMoreAppLate call in the process, whichever
     * activity passes through.
     */
    private static int count = 0;

    private Activity mActivity;

    /**
     * When true, every close path (install click, close icon, back, failed setup) also finishes
     * mActivity.
     */
    private Boolean exit = false;

    private TextView txt_app_name, txt_shortdes, txt_rating, txt_download, txt_size;

    private ImageView img_icon, img_cover, img_close_ads;

    private ShimmerFrameLayout btn_download;

    public MyStore(Activity activity, Boolean exit) {
        super(activity);
        this.mActivity = activity;
        this.exit = exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are resolved by resource name at runtime through Utility rather
        // than through generated R constants.
        setContentView(Utility.getIdLayout(mActivity, "moreapp_dialog_layout"));
        // Width fills the screen and height wraps the content; the transparent drawable replaces
        // the default dialog window background.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txt_app_name = findViewById(Utility.getIdView(mActivity, "txt_app_name"));
        txt_shortdes = findViewById(Utility.getIdView(mActivity, "txt_shortdes"));
        txt_rating = findViewById(Utility.getIdView(mActivity, "txt_rating"));
        txt_download = findViewById(Utility.getIdView(mActivity, "txt_download"));
        txt_size = findViewById(Utility.getIdView(mActivity, "txt_size"));

        img_icon = findViewById(Utility.getIdView(mActivity, "img_icon"));
        img_cover = findViewById(Utility.getIdView(mActivity, "img_cover"));
        img_close_ads = findViewById(Utility.getIdView(mActivity, "img_close_ads"));

        btn_download = findViewById(Utility.getIdView(mActivity, "btn_download"));

        // With base alpha 1 and highlight alpha 0.1, the moving shimmer band dims the button
        // rather than brightening it.
        final Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                .setBaseAlpha(1f)
                .setDropoff(0.3f)
                .setHighlightAlpha(0.1f)
                .build();
        btn_download.setShimmer(shimmer);

        // Runs last because it sets text, images and listeners on every view found above.
        setupMoreApps();
    }

    /**
     * The dialog is built before the check, but onCreate and setupMoreApps only run when show() is
     * called. Any exception is printed and swallowed.
     */
    public static void showMoreApp(Activity mActivity, Boolean exit) {
        try {
            MyStore myStore = new MyStore(mActivity, exit);
            String PKG_NAME = MySharedPreferences.getString(mActivity, "PKG_NAME", "");
            if (!Utility.isInstalled(PKG_NAME, mActivity)) {
                myStore.show();
                FlurryAgent.logEvent("Show More App");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMoreAppLate(Activity mActivity, int FIRST_SHOW, int NEXT_SHOW, Boolean exit) {
        try {
            MyStore myStore = new MyStore(mActivity, exit);
            String PKG_NAME = MySharedPreferences.getString(mActivity, "PKG_NAME", "");
            if (!Utility.isInstalled(PKG_NAME, mActivity)) {
                Log.d(Constant.TAG, "First & Show MoreApp: " + FIRST_SHOW + "  " + NEXT_SHOW);
                // count grows only while the stored app is not installed, so calls made while it
                // is installed do not advance the schedule.
                count++;
                Log.d(Constant.TAG, "Count Show More: " + count);
                // With FIRST_SHOW 2 and NEXT_SHOW 5, call 1 shows nothing and call 2 shows. Calls
                // 3 and 4 show nothing, then call 5 shows and resets count to 2. Later shows
                // therefore come every 3 calls.
                if (count == FIRST_SHOW) {
                    myStore.show();
                    FlurryAgent.logEvent("Show More App");
                }
                if (count == NEXT_SHOW) {
                    myStore.show();
                    count = FIRST_SHOW;
                    FlurryAgent.logEvent("Show More App");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices fall back to isFinishing. In both
     * cases dismiss is skipped once the host activity is going away.
     */
    public void mDismissDialog(Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (a.isDestroyed()) {
                return;
            }
        } else {
            if (a.isFinishing()) {
                return;
            }
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Reads back the more-app entry stored by GetAppDataConfig; any missing key defaults to an
     * empty string.
     */
    public void setupMoreApps() {
        String PKG_NAME = MySharedPreferences.getString(mActivity, "PKG_NAME", "");
        String APPMORE_NAME = MySharedPreferences.getString(mActivity, "APPMORE_NAME", "");
        String URL_ICON = MySharedPreferences.getString(mActivity, "URL_ICON", "");
        String URL_COVER = MySharedPreferences.getString(mActivity, "URL_COVER", "");
        String SHORT_DES = MySharedPreferences.getString(mActivity, "SHORT_DES", "");
        String DOWNLOAD = MySharedPreferences.getString(mActivity, "DOWNLOAD", "");
        String RATING = MySharedPreferences.getString(mActivity, "RATING", "");
        String SIZE = MySharedPreferences.getString(mActivity, "SIZE", "");

        try {
            // With no stored package nothing is bound and no listener is set, so the dialog keeps
            // the layout as inflated.
            if (!PKG_NAME.equals("")) {
                if (!Utility.isInstalled(PKG_NAME, mActivity)) {
                    txt_app_name.setText(APPMORE_NAME);
                    txt_shortdes.setText(SHORT_DES);
                    txt_rating.setText(RATING);
                    txt_download.setText(DOWNLOAD);
                    txt_size.setText(SIZE);
                    // Picasso loads both images asynchronously into their views from the stored
                    // URLs.
                    Picasso.with(mActivity).load(URL_ICON).into(img_icon);
                    Picasso.with(mActivity).load(URL_COVER).into(img_cover);

                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlurryAgent.logEvent("Click Install");
                            // PKG_NAME is effectively final, so the listener uses the value read
                            // when setup ran.
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            // dismiss() is called directly here, without the host-activity check
                            // that mDismissDialog adds.
                            dismiss();
                            if (exit)
                                mActivity.finish();
                        }
                    });

                    img_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("Click Install");
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            dismiss();
                            if (exit)
                                mActivity.finish();
                        }
                    });

                    img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("Click Install");
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            dismiss();
                            if (exit)
                                mActivity.finish();
                        }
                    });

                    // The close icon only dismisses: it opens no store page and logs no click
                    // event.
                    img_close_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDismissDialog(mActivity);
                            if (exit)
                                mActivity.finish();
                        }
                    });
                } else {
                    // The stored app is already installed, so the dialog closes itself instead of
                    // promoting it.
                    mDismissDialog(mActivity);
                    if (exit)
                        mActivity.finish();
                }
            }
        } catch (Exception e) {
            // Any failure while binding closes the dialog the same way the close icon does.
            e.printStackTrace();
            mDismissDialog(mActivity);
            if (exit)
                mActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back also finishes the host when exit is set.
        mDismissDialog(mActivity);
        if (exit)
            mActivity.finish();
    }
}
