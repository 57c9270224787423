/*
 * Exit-confirmation dialog that also shows a native ad in its rlAdsExit container. Cancel only
 * closes the dialog; confirm closes it and finishes the host activity. The layout and view ids are
 * looked up by name through Utility, and the ad is requested through AdmobController with the
 * caller's flag once the views are bound.
 */
package com.s10.themes.galaxy.s20.launcher.backads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.s10.themes.galaxy.s20.launcher.admob.AdmobController;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

public class DialogExitApp extends Dialog {
    private Button btnCancel, btnConfirm;
    private Activity mActivity;
    private RelativeLayout rlAdsExit;

    public DialogExitApp(final Activity activity, String flag_ads_exit) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utility.getIdLayout(activity, "exit_dialog_layout"));
        btnCancel = (Button) findViewById(Utility.getIdView(mActivity, "btn_cancel"));
        btnConfirm = (Button) findViewById(Utility.getIdView(mActivity, "btn_confirm"));
        rlAdsExit = (RelativeLayout) findViewById(Utility.getIdView(mActivity, "rlAdsExit"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDismissDialog(activity);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDismissDialog(activity);
                activity.finish();
            }
        });
        AdmobController.showNativeExit(activity, flag_ads_exit, rlAdsExit);
    }

    /**
     * Dismisses only while the host activity is still alive. isDestroyed exists from API 17, so
     * older releases check isFinishing instead. The isShowing check keeps a dialog that is already
     * closed from being dismissed again.
     */
    public void mDismissDialog(Activity activity) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 17) {
            if (activity.isDestroyed()) {
                return;
            }
        } else if (activity.isFinishing()) {
            return;
        }
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Back closes the dialog without finishing the activity, but unlike the cancel button it skips
     * the activity-state guard.
     */
    @Override
    public void onBackPressed() {
        this.dismiss();
    }
}
