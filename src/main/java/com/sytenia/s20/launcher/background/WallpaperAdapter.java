/*
 * Supplies the wallpaper grid with one square thumbnail cell per Wallpaper in the list. Each image
 * is loaded by a NetworkImageView from the thumbnail URL through the app-wide Volley ImageLoader.
 * The list is kept by reference, so changes BgSelection makes to it appear after
 * notifyDataSetChanged.
 */
package com.sytenia.s20.launcher.background;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sytenia.s20.launcher.FileExplorerApp;
import com.s10.themes.galaxy.s20.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

    private Activity _activity;
    /**
     * The empty default list is replaced by the constructor argument.
     */
    private List<Wallpaper> wallpapersList = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader = FileExplorerApp.getInstance().getImageLoader();
    private int imageWidth;

    public WallpaperAdapter(Activity activity,
                            List<Wallpaper> wallpapersList, int imageWidth) {
        this._activity = activity;
        this.wallpapersList = wallpapersList;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return this.wallpapersList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wallpapersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is simply its position, since the wallpapers carry no id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up on first use. GridView passes recycled views as convertView,
        // so inflation happens only when none is offered.
        if (inflater == null)
            inflater = (LayoutInflater) _activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grid_item_wallpaper, null);

        if (imageLoader == null)
            imageLoader = FileExplorerApp.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);
        Wallpaper wallpaper = wallpapersList.get(position);

        thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both imageWidth, so cells are square, and CENTER_CROP fills each
        // cell by cropping the longer side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        thumbNail.setLayoutParams(layoutParams);

        // Calling setImageUrl on a recycled view points it at the new thumbnail, so a reused cell
        // shows this position's image.
        thumbNail.setImageUrl("http://203.0.113.10/wallpaper_demo/images/" + wallpaper.getThumb_image(),
                imageLoader);

        return convertView;
    }
}
