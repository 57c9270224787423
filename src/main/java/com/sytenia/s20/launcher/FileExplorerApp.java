/*
 * Sets up the process-wide application object: it loads secondary dex files before anything else
 * runs, then registers the ORM model classes and starts ActiveAndroid in onCreate, and only after
 * that publishes itself as the shared instance. It also builds a Volley request queue, a bitmap
 * cache and an ImageLoader on first use. The ImageLoader reuses that same queue and cache. Callers
 * reach all of these through getInstance(), which returns null until onCreate has finished.
 */
package com.sytenia.s20.launcher;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sytenia.s20.launcher.a.HiddenAppInfo;
import com.sytenia.s20.launcher.a.LockedAppInfo;
import com.sytenia.s20.launcher.a.TaskBarAppInfo;
import com.sytenia.s20.launcher.a.ThemeAppIcon;
import com.sytenia.s20.launcher.a.ThemeInfo;
import com.sytenia.s20.launcher.background.LruBitmapCache;

public class FileExplorerApp extends MultiDexApplication {

    public static final String TAG = FileExplorerApp.class
            .getSimpleName();

    public static final String EXTRA_FOLDER =
            "net.appositedesigns.fileexplorer.extra.FOLDER";

    public static final String EXTRA_SELECTED_BOOKMARK =
            "net.appositedesigns.fileexplorer.extra.SELECTED_BOOKMARK";

    public static final int REQ_PICK_BOOKMARK = 11;
    public static final int THEME_WHITE = android.R.style.Theme_Holo_Light_NoActionBar;

    /**
     * Assigned as the last step of onCreate, so it stays null during ORM startup and in anything
     * that runs before the application is created.
     */
    private static FileExplorerApp mInstance;
    LruBitmapCache mLruBitmapCache;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public static synchronized FileExplorerApp getInstance() {
        return mInstance;
    }

    /**
     * Every request gets the same class-name tag, so Volley can cancel them as one group by that
     * tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the ORM setup and everything after it.
        MultiDex.install(this);
    }

    public ImageLoader getImageLoader() {
        // Called first for its side effect: the constructor below reads mRequestQueue and
        // mLruBitmapCache directly, so both must already be non-null.
        getRequestQueue();
        if (mImageLoader == null) {
            getLruBitmapCache();
            mImageLoader = new ImageLoader(this.mRequestQueue, this.mLruBitmapCache);
        }
        return this.mImageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        if (this.mLruBitmapCache == null) this.mLruBitmapCache = new LruBitmapCache();
        return this.mLruBitmapCache;
    }

    /**
     * Created lazily without locking. The application context keeps the queue from holding a
     * reference to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Register the database model classes before initializing the ORM
        Configuration.Builder builder = new Configuration.Builder(this);
        builder.addModelClass(TaskBarAppInfo.class);
        builder.addModelClass(HiddenAppInfo.class);
        builder.addModelClass(ThemeInfo.class);
        builder.addModelClass(ThemeAppIcon.class);
        builder.addModelClass(LockedAppInfo.class);
        builder.addModelClass(d.a.PlacedItem.class);
        ActiveAndroid.initialize(builder.create());
        ActiveAndroid.initialize(this);

        // Placed after ORM initialization, so code reached through getInstance() finds the
        // database ready.
        mInstance = this;
    }
}
