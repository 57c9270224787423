/*
 * A screen of buttons, each bound to one call on the ad, rating, store, update or navigation
 * helpers. onCreate inflates the layout by name and calls MainController.initSDK before attaching
 * any listener. It then resolves every view through Utility.getIdView and registers the click
 * handlers. onResume passes the same key pair to showOnResume. A back press opens the
 * DialogExitApp built in onCreate instead of closing the screen.
 */
package com.s10.themes.galaxy.s20.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.s10.themes.galaxy.s20.launcher.admob.AdmobController;
import com.s10.themes.galaxy.s20.launcher.backads.DialogExitApp;
import com.s10.themes.galaxy.s20.launcher.common.MainController;
import com.s10.themes.galaxy.s20.launcher.fan.FANController;
import com.s10.themes.galaxy.s20.launcher.getdata.GetAppDataConfig;
import com.s10.themes.galaxy.s20.launcher.moreapp.MyStore;
import com.s10.themes.galaxy.s20.launcher.object.AppUpdate;
import com.s10.themes.galaxy.s20.launcher.rateapp.RateApp;
import com.s10.themes.galaxy.s20.launcher.updateapp.UpdateApp;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

public class MainActivity extends Activity {

    /**
     * All buttons stay null until onCreate assigns them, so nothing may touch them earlier.
     */
    Button btn_loadandshow_admob, btn_banner_admob, btn_native_admob;
    Button btn_loadandshow_fan, btn_banner_fan, btn_native_fan;
    Button btn_update, btn_rate, btn_more, btn_late, btn_crash;
    Button btn_next2, btn_next3;
    /**
     * Created once in onCreate with the native key; onBackPressed relies on it, which holds
     * because onCreate always runs before any back press.
     */
    DialogExitApp dialogExitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utility.getIdLayout(this, "activity_main"));
        // Called before the listeners exist, with the same "FULL_START_APP" / "viewspl" pair that
        // onResume later passes to showOnResume.
        MainController.initSDK(this,"FULL_START_APP", "viewspl");
        dialogExitApp = new DialogExitApp(this, "NATIVE_MAIN_ACTIVITY");
        // IDs are resolved from resource names at runtime; findViewById returns null when the
        // inflated layout has no such view, and the setOnClickListener calls below would then
        // throw NullPointerException.
        btn_loadandshow_admob = (Button) findViewById(Utility.getIdView(this, "btn_loadandshow_admob"));
        btn_banner_admob = (Button) findViewById(Utility.getIdView(this, "btn_banner_admob"));
        btn_native_admob = (Button) findViewById(Utility.getIdView(this, "btn_native_admob"));

        btn_loadandshow_fan = (Button) findViewById(Utility.getIdView(this, "btn_loadandshow_fan"));
        btn_banner_fan = (Button) findViewById(Utility.getIdView(this, "btn_banner_fan"));
        btn_native_fan = (Button) findViewById(Utility.getIdView(this, "btn_native_fan"));
        btn_rate = (Button) findViewById(Utility.getIdView(this, "btn_rate"));
        btn_late = (Button) findViewById(Utility.getIdView(this, "btn_late"));
        btn_more = (Button) findViewById(Utility.getIdView(this, "btn_more"));
        btn_crash = (Button) findViewById(Utility.getIdView(this, "btn_crash"));
        btn_update = (Button) findViewById(Utility.getIdView(this, "btn_update"));
        btn_next2 = (Button) findViewById(Utility.getIdView(this, "btn_next2"));
        btn_next3 = (Button) findViewById(Utility.getIdView(this, "btn_next3"));

        btn_loadandshow_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Although the button is named for AdMob, it goes through MainController with the
                // key FULL_MAIN2_ACTIVITY, the same key the late button uses.
                MainController.showFullAds(MainActivity.this, "FULL_MAIN2_ACTIVITY", "");
            }
        });

        btn_late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placement key as the immediate button; only the MainController method
                // differs.
                MainController.showFullAdsLate(MainActivity.this, "FULL_MAIN2_ACTIVITY", "");
            }
        });

        btn_banner_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is looked up on each click and passed as a ViewGroup, whereas the
                // native button passes only its name as a string.
                ViewGroup viewGroup = (ViewGroup) findViewById(Utility.getIdView(MainActivity.this, "container_ads"));
                MainController.showBannerWithViewGroup(MainActivity.this, "BANNER_MAIN_ACTIVITY", viewGroup);
            }
        });

        btn_native_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainController.showNative(MainActivity.this, "NATIVE_MAIN_ACTIVITY", "container_ads");
            }
        });

        btn_loadandshow_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three FAN buttons call FANController directly and bypass MainController.
                FANController.LoadAndShowFullAdsWithParam(MainActivity.this, "full_fan_demo", "container_ads");
            }
        });

        btn_banner_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FANController.showBannerWithNameView(MainActivity.this, "banner_fan_demo", "container_ads");
            }
        });

        btn_native_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the "banner_fan_demo" key from the banner button rather than a
                // native-specific key.
                FANController.showNativeWithNameView(MainActivity.this,"banner_fan_demo", "container_ads");
            }
        });

        btn_crash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same view that onCreate cast to Button; Button does not extend
                // ImageView, so this cast throws ClassCastException on click.
                ImageView imageView = (ImageView) findViewById(Utility.getIdView(MainActivity.this, "btn_crash"));
                imageView.setImageResource(Utility.getIdDrawable(MainActivity.this, "ic_launcher"));
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same 2, 4 pair as the more-apps button; only the last flag differs
                // (true here, false there).
                RateApp.rateAppLate(MainActivity.this, 2, 4, true);
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStore.showMoreAppLate(MainActivity.this, 2, 4, false);
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click rather than once in onCreate, so the value stored in the
                // static field at click time is the one passed.
                AppUpdate appUpdate = GetAppDataConfig.appUpdate;
                UpdateApp.showUpdateApp(MainActivity.this, appUpdate);
            }
        });
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is given as a fully qualified class name string, so renaming or
                // moving that class is not caught at compile time.
                Utility.nextActivity(MainActivity.this,"com.s10.themes.galaxy.s20.launcher.Main2Activity");
            }
        });

        btn_next3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target activity named by string; Main3Activity also calls showFullAds itself on
                // every second creation, so both calls can apply on one visit.
                MainController.showFullAdsAndNext(MainActivity.this,"FULL_MAIN3_ACTIVITY","",
                        "com.s10.themes.galaxy.s20.launcher.Main3Activity");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
       // super.onBackPressed is not called, so the activity does not finish here; leaving is left
       // to the dialog.
       dialogExitApp.show();
    }

    /**
     * Holds one call to each helper entry point with sample keys; running it fires them all in
     * this order, including starting two other activities.
     */
    public void function(){
        MainController.showFullAds(this,"FULL_START_APP", "view_hide");
        MainController.showFullAdsLate(this,"FULL_START_APP", "view_hide");
        MainController.showFullAdsAndNext(this,"FULL_START_APP", "view_hide","com.s10.themes.galaxy.s20.launcher.Main3Activity");
        MainController.showBackAds(this, "back_ads", "img_thankyou");
        MainController.showBanner(this, "BANNER_MAIN_ACTIVITY", "container_ads");
        MainController.showNative(this, "NATIVE_MAIN_ACTIVITY", "container_ads");

        AdmobController.LoadAndShowFullAdsWithParam(this, "full_admob_demo", "view_hide");
        FANController.LoadAndShowFullAdsWithParam(this, "full_fan_demo", "container_ads");
        AdmobController.showBannerWithNameView(this, "BANNER_MAIN_ACTIVITY", "container_ads");
        AdmobController.showNativeWithNameView(this, "NATIVE_MAIN_ACTIVITY", "container_ads");

        RateApp.rateAppLate(this, 2, 4, false);
        RateApp.rateAppNow(this, true);
        MyStore.showMoreApp(this, true);
        MyStore.showMoreAppLate(this, 2, 4,false);

        Utility.nextActivity(this, "com.s10.themes.galaxy.s20.launcher.Main2Activity");
        AdmobController.LoadAndShowFullAdsAndNextActivity(this, "FULL_MAIN3_ACTIVITY", "", "com.s10.themes.galaxy.s20.launcher.Main3Activity");
        AdmobController.ShowBackAds(this, "back_ads", "img_thankyou");
        // This local shadows the field, so it shows a second dialog separate from the one
        // onBackPressed uses.
        DialogExitApp dialogExitApp = new DialogExitApp(this,"NATIVE_MAIN_ACTIVITY");
        dialogExitApp.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so showOnResume always follows
        // initSDK with the same key pair.
        MainController.showOnResume(this,"FULL_START_APP", "viewspl");
    }
}
