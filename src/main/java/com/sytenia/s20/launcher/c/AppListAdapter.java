/*
 * Adapts a caller-owned list of AppInfo to rows. The adapter reads from and writes to the same
 * list it was given, so check-box changes reach the caller through each AppInfo's isSelected.
 * Icons come from a Picasso instance of its own, whose AppListRequestHandler resolves a URI keyed
 * by the app's label, userId and package.
 */
package com.sytenia.s20.launcher.c;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.h.AppListRequestHandler;
import com.sytenia.s20.launcher.h.UserProfile;
import com.sytenia.s20.launcher.j.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the app picker: icon, label and, when adding apps to a folder, a check box that selects
 * the app.
 */
public class AppListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<AppInfo> apps;
    private final boolean isAddApps;
    private final Picasso picasso;

    public AppListAdapter(Activity activity, ArrayList<AppInfo> apps, boolean isAddApps, HashMap<String, UserProfile> userMap) {
        this.activity = activity;
        this.apps = apps;
        this.isAddApps = isAddApps;
        // A separate Picasso instance is built for each adapter so its request handler is given
        // this adapter's app list and user map.
        picasso = new Picasso.Builder(activity).addRequestHandler(new AppListRequestHandler(activity, apps, userMap)).build();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view in it is reset below rather than only the
        // ones that change.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.app_list_item, parent, false);
        final AppInfo app = apps.get(position);
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.label);
        // The key joins label, userId and package with no separator, for example "Mail" + "" +
        // "com.x" gives "Mailcom.x".
        picasso.load(AppListRequestHandler.getUri(app.label + app.userId + app.pkg)).into((ImageView) row.findViewById(R.id.iv_icon));
        row.findViewById(R.id.iv_locked_icon).setVisibility(app.isLocked ? View.VISIBLE : View.INVISIBLE);
        CheckBox select = row.findViewById(R.id.cb_select);
        select.setVisibility(isAddApps ? View.VISIBLE : View.GONE);
        // The old listener must be removed first. Otherwise setChecked on a recycled box would
        // fire the previous row's listener and overwrite that other app's isSelected.
        select.setOnCheckedChangeListener(null);
        select.setChecked(app.isSelected);
        // The lambda captures this position's AppInfo, so a toggle updates only this app.
        select.setOnCheckedChangeListener((button, checked) -> app.isSelected = checked);
        return row;
    }
}
