/*
 * Lists market items in a RecyclerView in one of two modes, chosen by the screen string. With
 * themeMarket it uses layout_theme_item and treats the first row as the built-in default theme;
 * with any other value it uses the slide layout. Images load with Glide from the base URL given to
 * setBaseUrl plus each item's image name. Tapping the default row resets saved theme preferences
 * and finishes the host with a result. Tapping any other row launches its package or shows a
 * not-installed dialog.
 */
package com.sytenia.s20.launcher.c;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.f.AppNotInstalledDialog;
import com.sytenia.s20.launcher.j.MarketItem;
import com.sytenia.s20.launcher.util.LauncherPrefs;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private ArrayList<MarketItem> appThems;
    private Activity context;
    /**
     * Must be set through setBaseUrl before rows bind; while it is null, the concatenation yields
     * URLs that start with the text null.
     */
    private String baseUrl;
    /**
     * Compared with themeMarket in both view creation and binding, so it must not be null.
     */
    private String whichScreen;

    public ThemeAdapter(Activity context, ArrayList<MarketItem> appThems, String which) {
        this.context = context;
        this.appThems = appThems;
        this.whichScreen = which;
    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, final int position) {

        // A fresh editor is taken on each bind; it is only written when the default row is
        // clicked.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // In the theme market the first entry is the default theme
        if (whichScreen.equals("themeMarket") && position == 0) {
            // Row 0 ignores its item's image and shows default_theme.jpg from the same base URL.
            // It still takes its name from appThems.get(0), so the list needs an entry at index 0.
            Glide.with(context).load(baseUrl + "default_theme.jpg").placeholder(R.drawable.empty_photo).into(holder.image);
        } else if (whichScreen.equals("themeMarket")) {
            Glide.with(context).load(baseUrl + (appThems.get(position).image)).placeholder(R.drawable.empty_photo).into(holder.image);
        } else {
            Glide.with(context).load(baseUrl + (appThems.get(position).image)).placeholder(R.drawable.empty_photo).into(holder.image);
        }

        holder.name.setText(appThems.get(position).name);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (whichScreen.equals("themeMarket") && position == 0) {
                    // Putting null for a string key removes it from the preferences, and color_pos
                    // is reset to -1. apply() queues the write before the activity finishes.
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                    // The caller receives RESULT_OK with isApplyDefaultTheme set to true, and this
                    // screen then closes.
                    Intent intent = new Intent();
                    intent.putExtra("isApplyDefaultTheme", true);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else {
                    try {
                        // A null pkg makes the tap do nothing. A missing launch activity gives a
                        // null intent, and copying it throws into the catch.
                        if (appThems.get(position).pkg != null) {
                            Intent app = context.getPackageManager().getLaunchIntentForPackage(appThems.get(position).pkg);
                            context.startActivity(new Intent(app));
                            // An installed theme the market opens is the icon theme the launcher applies.
                            if (whichScreen.equals("themeMarket")) LauncherPrefs.setPkgName(context, appThems.get(position).pkg);
                        }
                    } catch (Exception e) {
                        new AppNotInstalledDialog(context, appThems.get(position).pkg, R.drawable.ic_home_black_24dp, "",false).showDialog();
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = context.getLayoutInflater();
        View view;

        // The market uses the grid item layout, and every other screen uses the slide item layout.
        if (whichScreen.equals("themeMarket"))
            view = inflater.inflate(R.layout.layout_theme_item, parent, false);
        else
            view = inflater.inflate(R.layout.layout_theme_slide_item, parent, false);

        return new ThemeViewHolder(view);
    }

    /**
     * Holds the row's container, which takes the click, along with its name text and image, all
     * looked up once per inflated row.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView image;
        private RelativeLayout rl_main;

        ThemeViewHolder(View view) {
            super(view);
            rl_main = view.findViewById(R.id.rl_main);
            name = view.findViewById(R.id.txt);
            image = view.findViewById(R.id.img);
        }
    }
}
