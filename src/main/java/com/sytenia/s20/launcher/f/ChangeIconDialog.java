/*
 * Offers the icons MainActivity keeps in themeAppIcons by label, then copies the chosen one's
 * theme package and icon resource name onto the ViewItem and saves it through
 * MainActivity.saveItem. The context must be MainActivity.
 */
package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;

import com.sytenia.s20.launcher.a.ThemeAppIcon;
import com.sytenia.s20.launcher.activity.MainActivity;

import d.b.ViewItem;

import java.util.List;

/**
 * Lets the user give a desktop app one of the applied icon theme's icons.
 */
public class ChangeIconDialog {
    private final Context context;
    private final ViewItem viewItem;

    public ChangeIconDialog(Context context, ViewItem viewItem) {
        this.context = context;
        this.viewItem = viewItem;
    }

    public void showDialog() {
        final MainActivity activity = (MainActivity) context;
        final List<ThemeAppIcon> icons = activity.themeAppIcons;
        // labels matches icons index for index, so which picks the same entry in both lists. An
        // empty list shows a dialog with only Cancel.
        String[] labels = new String[icons.size()];
        for (int i = 0; i < icons.size(); i++) labels[i] = icons.get(i).label;
        new AlertDialog.Builder(context)
                .setTitle("Change icon")
                .setItems(labels, (dialog, which) -> {
                    viewItem.themePkg = icons.get(which).themePkg;
                    viewItem.themeIconName = icons.get(which).themResIdName;
                    activity.saveItem(viewItem);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
