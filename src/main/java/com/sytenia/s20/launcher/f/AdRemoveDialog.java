/*
 * Shows a three-button offer. The positive button calls purchase, which gets a response code
 * straight back from PlayBilling.purchase and turns it into a d_2 result. The neutral button
 * stores the opt-out through the editor the caller passed in. A successful purchase only sets a
 * static flag on MainActivity, so nothing about ads is persisted here.
 */
package com.sytenia.s20.launcher.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.vending.billing.PlayBilling;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.l.d_2;

/**
 * Offers to buy the removal of ads (the sku). A bought removal turns the launcher's ads off;
 * "Don't ask again" stores showRemoveAdDialog false so the offer stops.
 */
public class AdRemoveDialog {
    private final Activity activity;
    private final String title;
    private final String message;
    private final String sku;
    private final SharedPreferences.Editor editor;

    public AdRemoveDialog(Activity activity, String title, String message, String sku, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.sku = sku;
        this.editor = editor;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Remove ads", (dialog, which) -> purchase())
                .setNegativeButton("Not now", null)
                .setNeutralButton("Don't ask again", (dialog, which) -> editor.putBoolean("showRemoveAdDialog", false).apply())
                .show();
    }

    private void purchase() {
        int response = PlayBilling.purchase(activity, sku);
        // The code counts as success only when it equals BILLING_RESPONSE_RESULT_OK. Any other
        // code, for example 3, gives "The purchase could not be completed (response 3)".
        d_2 result = new d_2(response, response == d_2.BILLING_RESPONSE_RESULT_OK
                ? "Ads removed" : "The purchase could not be completed (response " + response + ")");
        if (result.isSuccess()) {
            // The flag is set in memory only, on a static field.
            MainActivity.isAdRemoved = true;
        }
        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
    }
}
