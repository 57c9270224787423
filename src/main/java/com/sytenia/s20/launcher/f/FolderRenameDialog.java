/*
 * A folder is stored in two places: as a "Desktop" row whose label is its name, and as the section
 * name of the rows it contains. Renaming updates both, first the Desktop rows' labels, then the
 * section of every contained row. Both queries use the old name, so the two loops would also work
 * in the other order.
 */
package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import desktop.CustomViews.DesktopView;

/** Renames a folder: its desktop item and the section its apps are stored under. */
public class FolderRenameDialog {
    private final Context context;
    private final String label;
    private final DesktopView desktopView;

    public FolderRenameDialog(Context context, String label, DesktopView desktopView) {
        this.context = context;
        this.label = label;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        final EditText name = new EditText(context);
        name.setText(label);
        new AlertDialog.Builder(context)
                .setTitle("Rename folder")
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String newLabel = name.getText().toString().trim();
                    // Keeping the same name passes the check. Renaming "Games" to "Tools" fails
                    // when any Desktop item is already labelled "Tools", and so does an empty
                    // name.
                    if (newLabel.isEmpty() || (!newLabel.equals(label) && !d.a.PlacedItem.getItemByLabel(newLabel, "Desktop").isEmpty())) {
                        Toast.makeText(context, "Enter a new folder name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (d.a.PlacedItem row : d.a.PlacedItem.getItemByLabel(label, "Desktop")) {
                        row.label = newLabel;
                        row.save();
                    }
                    // The folder's contents are found by querying the old name as a section. The
                    // sort order has no effect on the rename.
                    for (d.a.PlacedItem row : d.a.PlacedItem.getItems(label, "ASC")) {
                        row.section = newLabel;
                        row.save();
                    }
                    desktopView.refresh();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
