/*
 * Syncs six named widgets with the "Widgets" section of PlacedItem. Each box starts checked when
 * at least one row with that label exists. Toggling changes only the local array, and only OK
 * reconciles it with storage: a checked widget with no row is appended, every row of an unchecked
 * widget is deleted, and a checked widget that already has a row is left alone. The context must
 * be MainActivity, because the desktop is refreshed through it.
 */
package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;

import com.sytenia.s20.launcher.activity.MainActivity;

import java.util.List;

/**
 * Picks the widgets on the desktop. Checked widgets are placed in the widget column (section
 * "Widgets" of d.a.PlacedItem), unchecked ones are taken off and free their place.
 */
public class AddWidgetsDialog {
    public static final String[] WIDGETS = {"Battery", "Music", "RAM", "Storage", "Search", "Weather"};
    private final Context context;

    public AddWidgetsDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // The multi-choice listener and the OK handler share this array. Cancel simply drops it,
        // so nothing is written.
        final boolean[] checked = new boolean[WIDGETS.length];
        for (int i = 0; i < WIDGETS.length; i++) {
            checked[i] = !d.a.PlacedItem.getItemByLabel(WIDGETS[i], "Widgets").isEmpty();
        }
        new AlertDialog.Builder(context)
                .setTitle("Add widgets")
                .setMultiChoiceItems(WIDGETS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < WIDGETS.length; i++) {
                        List<d.a.PlacedItem> placed = d.a.PlacedItem.getItemByLabel(WIDGETS[i], "Widgets");
                        if (checked[i] && placed.isEmpty()) {
                            d.a.PlacedItem widget = new d.a.PlacedItem();
                            widget.section = "Widgets";
                            // The new widget goes after the highest position: existing positions
                            // 0, 1 and 4 give 5, and an empty section gives 0.
                            widget.position = d.a.PlacedItem.getItems("Widgets", "DESC").isEmpty() ? 0
                                    : d.a.PlacedItem.getItems("Widgets", "DESC").get(0).position + 1;
                            widget.type = "Widget";
                            widget.label = WIDGETS[i];
                            widget.save();
                        } else if (!checked[i]) {
                            // Every row with the label is deleted, which also clears duplicates.
                            for (d.a.PlacedItem row : placed) row.delete();
                        }
                    }
                    ((MainActivity) context).desktopView.refresh();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
