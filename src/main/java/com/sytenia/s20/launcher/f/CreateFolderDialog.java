/*
 * Takes a trimmed name and rejects it when it is empty or when any item in the "Desktop" section
 * already has that label, apps included, not just folders. Otherwise it hands a new "Folder"
 * ViewItem to MainActivity.addShortcut and refreshes the desktop. A rejection shows a toast and
 * the dialog closes, so the user has to open it again.
 */
package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;

import d.b.ViewItem;
import desktop.CustomViews.DesktopView;

/** Names a new folder and places it in the first free desktop slot. */
public class CreateFolderDialog {
    private final Context context;
    private final DesktopView desktopView;

    public CreateFolderDialog(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        final EditText name = new EditText(context);
        name.setHint("Folder name");
        new AlertDialog.Builder(context)
                .setTitle("Create folder")
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimming turns " Work " into "Work" and an all-space entry into "", which
                    // the next check rejects.
                    String label = name.getText().toString().trim();
                    if (label.isEmpty()) {
                        Toast.makeText(context, "Enter a folder name", Toast.LENGTH_SHORT).show();
                    } else if (!d.a.PlacedItem.getItemByLabel(label, "Desktop").isEmpty()) {
                        Toast.makeText(context, "A folder with this name already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        ((MainActivity) context).addShortcut(new ViewItem(label, "Folder", "folder_icon", "folder"));
                        desktopView.refresh();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
