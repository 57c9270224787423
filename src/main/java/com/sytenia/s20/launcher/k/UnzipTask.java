/*
 * Extracts an archive on a background thread while a non-cancelable spinner dialog blocks the file
 * screen. The constructor fixes the archive, and execute must pass the destination directory as
 * its first argument. doInBackground posts the dialog to the UI thread and then calls
 * FileUtils.unzip. onPostExecute dismisses the dialog, which triggers MainActivity.setFlags. On
 * success it rescans the output, refreshes the listing and shows a toast; otherwise it shows an
 * error alert.
 */
package com.sytenia.s20.launcher.k;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.FileFragment;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.FileUtils;

import java.io.File;

public class UnzipTask extends AsyncTask<File, Integer, Boolean> {
    private static final String TAG = UnzipTask.class.getName();
    private FileFragment caller;
    private File destDir;
    private File unzipFile;
    private ProgressDialog waitDialog;

    public UnzipTask(FileFragment caller, File unzipFile) {
        this.caller = caller;
        this.unzipFile = unzipFile;
    }

    @SuppressLint("RestrictedApi")
    protected Boolean doInBackground(File... params) {
        // Only the first argument is used; calling execute with no File throws
        // ArrayIndexOutOfBoundsException here.
        destDir = params[0];
        // The dialog is created on the UI thread because views cannot be touched from this worker
        // thread, and the unzip below starts without waiting for the dialog to appear.
        this.caller.mcontext.runOnUiThread(new Runnable() {
            public void run() {
                UnzipTask.this.waitDialog = new ProgressDialog(new ContextThemeWrapper(UnzipTask.this.caller.mcontext, R.style.Theme_AppCompat_Dialog));
                UnzipTask.this.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                UnzipTask.this.waitDialog.setTitle("Please Wait");
                UnzipTask.this.waitDialog.setMessage(UnzipTask.this.caller.getString(R.string.title_dialog_unzip));
                UnzipTask.this.waitDialog.setCancelable(false);
                UnzipTask.this.waitDialog.show();
                // The listener runs on every dismissal, so setFlags runs after both the success
                // path and the failure path in onPostExecute.
                UnzipTask.this.waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        ((MainActivity) UnzipTask.this.caller.mcontext).setFlags();
                    }
                });
            }
        });
        try {
            // Any exception becomes false, so it reaches the error branch of onPostExecute instead
            // of ending the task abruptly.
            return FileUtils.unzip(this.unzipFile, this.destDir);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("RestrictedApi")
    protected void onPostExecute(Boolean result) {
        Log.v(TAG, "In post execute. Result of zipping was - " + result);
        if (result) {
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this body at
            // once.
            this.caller.mcontext.runOnUiThread(new Runnable() {
                public void run() {
                    UnzipTask.this.waitDialog.dismiss();
                    // Every direct child of destDir goes to the media scanner, including files
                    // that were there before extraction.
                    for (File f : UnzipTask.this.destDir.listFiles()) {
                        FileUtils.scanFiles(UnzipTask.this.caller.mcontext, f);
                    }
                    UnzipTask.this.caller.refresh();
                    Toast.makeText(UnzipTask.this.caller.mcontext, R.string.title_toast_unzip_completed, Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        this.caller.mcontext.runOnUiThread(new Runnable() {
            public void run() {
                UnzipTask.this.waitDialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(UnzipTask.this.caller.mcontext, R.style.Theme_AppCompat_Dialog)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(UnzipTask.this.caller.getString(R.string.title_dialog_error)).setMessage(UnzipTask.this.caller.getString(R.string.title_dialog_error_unzipping)).show();
            }
        });
    }
}
