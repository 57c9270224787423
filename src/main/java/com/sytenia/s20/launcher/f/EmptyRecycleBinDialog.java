/*
 * On OK it lists the recycle bin folder, deletes each entry together with everything under it,
 * then lets MainActivity re-check whether the bin is empty, refreshes the desktop and shows a
 * toast. Cancel changes nothing.
 */
package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;

import desktop.CustomViews.DesktopView;

import java.io.File;

/** Asks before emptying the recycle bin, then deletes what it holds for good. */
public class EmptyRecycleBinDialog {
    private final Context context;
    private final DesktopView desktopView;

    public EmptyRecycleBinDialog(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Empty Recycle Bin")
                .setMessage("Delete every item in the recycle bin for good?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    File[] files = LauncherUtils.getHiddenRecycleBin().listFiles();
                    // listFiles gives null when the folder is missing or cannot be listed, and
                    // then nothing is deleted.
                    if (files != null) {
                        for (File file : files) delete(file);
                    }
                    ((MainActivity) context).checkIfEmpty();
                    desktopView.refresh();
                    Toast.makeText(context, "Recycle bin emptied", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Goes depth-first: File.delete removes a directory only when it is empty, so children go
     * first. The return values of delete are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
