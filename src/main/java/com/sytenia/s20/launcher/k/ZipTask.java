/*
 * Builds a zip archive from a set of paths on a background thread behind a non-cancelable spinner
 * dialog. The constructor takes the source paths and the archive name, and execute supplies the
 * target directory; the archive is written to that directory joined with the name. The dialog is
 * neither shown nor dismissed while the activity is finishing, and dismissing it calls
 * MainActivity.setFlags. The outcome is reported by a toast or an error alert.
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

public class ZipTask extends AsyncTask<File, Integer, Boolean> {
    private static final String TAG = ZipTask.class.getName();
    private FileFragment caller;
    private File destDir;
    private String[] paths;
    private ProgressDialog waitDialog;
    private String zipFileName;

    public ZipTask(FileFragment caller, String[] paths, String zipFileName) {
        this.caller = caller;
        this.paths = paths;
        this.zipFileName = zipFileName;
    }

    @SuppressLint("RestrictedApi")
    protected Boolean doInBackground(File... params) {
        // Only params[0] is read; it is the directory the archive is written into.
        this.destDir = params[0];
        this.caller.mcontext.runOnUiThread(new Runnable() {
            public void run() {
                ZipTask.this.waitDialog = new ProgressDialog(new ContextThemeWrapper(ZipTask.this.caller.mcontext, R.style.Theme_AppCompat_Dialog));
                ZipTask.this.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ZipTask.this.waitDialog.setTitle("Please Wait");
                ZipTask.this.waitDialog.setMessage(ZipTask.this.caller.getString(R.string.title_dialog_zip));
                ZipTask.this.waitDialog.setCancelable(false);
                // Showing a dialog on an activity that is finishing can throw a window error, so
                // the dialog is shown only while the activity is still active; the dismiss calls
                // below carry the same check.
                if (!ZipTask.this.caller.mcontext.isFinishing()) {
                    ZipTask.this.waitDialog.show();
                }
                ZipTask.this.waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        ((MainActivity) ZipTask.this.caller.mcontext).setFlags();
                    }
                });
            }
        });
        try {
            // The output path is built by plain concatenation: destDir /sdcard/Docs and
            // zipFileName a.zip give /sdcard/Docs/a.zip. Any exception from zip becomes false.
            return FileUtils.zip(this.paths, new File(this.destDir.getAbsolutePath() + "/" + this.zipFileName));
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("RestrictedApi")
    protected void onPostExecute(Boolean result) {
        Log.v(TAG, "In post execute. Result of zipping was - " + result);
        if (result) {
            this.caller.mcontext.runOnUiThread(new Runnable() {
                public void run() {
                    if (!ZipTask.this.caller.mcontext.isFinishing()) {
                        ZipTask.this.waitDialog.dismiss();
                    }
                    // Only the newly written archive goes to the scanner, using the same
                    // concatenated path as in doInBackground.
                    FileUtils.scanFiles(ZipTask.this.caller.mcontext, new File(ZipTask.this.destDir.getAbsolutePath() + "/" + ZipTask.this.zipFileName));
                    ZipTask.this.caller.refresh();
                    // The toast text is built from the name, for example "a.zip created", rather
                    // than taken from a string resource.
                    Toast.makeText(ZipTask.this.caller.mcontext, ZipTask.this.zipFileName + " created", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // This is the failure path, reached when result was false or zip threw; the user sees an
        // alert built from the error string resources.
        this.caller.mcontext.runOnUiThread(new Runnable() {
            public void run() {
                if (!ZipTask.this.caller.mcontext.isFinishing()) {
                    ZipTask.this.waitDialog.dismiss();
                }
                new AlertDialog.Builder(new ContextThemeWrapper(ZipTask.this.caller.mcontext, R.style.Theme_AppCompat_Dialog)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(ZipTask.this.caller.getString(R.string.title_dialog_error)).setMessage(ZipTask.this.caller.getString(R.string.title_dialog_error_zipping)).show();
            }
        });
    }
}
