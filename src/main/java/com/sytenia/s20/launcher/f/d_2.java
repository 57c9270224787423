package com.sytenia.s20.launcher.f;

import android.app.AlertDialog;
import android.content.Context;

import com.sytenia.s20.launcher.activity.MainActivity;

import java.util.List;

/**
 * Picks the widgets on the desktop. Checked widgets are placed in the widget column (section
 * "Widgets" of d.a.b_2), unchecked ones are taken off and free their place.
 */
public class d_2 {
    public static final String[] WIDGETS = {"Battery", "Music", "RAM", "Storage", "Search", "Weather"};
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    public void showDialog() {
        final boolean[] checked = new boolean[WIDGETS.length];
        for (int i = 0; i < WIDGETS.length; i++) {
            checked[i] = !d.a.b_2.getItemByLabel(WIDGETS[i], "Widgets").isEmpty();
        }
        new AlertDialog.Builder(context)
                .setTitle("Add widgets")
                .setMultiChoiceItems(WIDGETS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < WIDGETS.length; i++) {
                        List<d.a.b_2> placed = d.a.b_2.getItemByLabel(WIDGETS[i], "Widgets");
                        if (checked[i] && placed.isEmpty()) {
                            d.a.b_2 widget = new d.a.b_2();
                            widget.section = "Widgets";
                            widget.position = d.a.b_2.getItems("Widgets", "DESC").isEmpty() ? 0
                                    : d.a.b_2.getItems("Widgets", "DESC").get(0).position + 1;
                            widget.type = "Widget";
                            widget.label = WIDGETS[i];
                            widget.save();
                        } else if (!checked[i]) {
                            for (d.a.b_2 row : placed) row.delete();
                        }
                    }
                    ((MainActivity) context).desktopView.refresh();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
