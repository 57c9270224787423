/*
 * Feeds an auto image slider from a MarketHeader. Each slide loads, with Glide, the header's base
 * URL followed by the entry's image path. Tapping a slide tries to launch the entry's package and
 * falls back to a not-installed dialog. The slide count is zero while no header is set.
 */
package com.sytenia.s20.launcher.c;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.f.AppNotInstalledDialog;
import com.sytenia.s20.launcher.j.o.MarketHeader;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class HeaderAdapter extends SliderViewAdapter<HeaderAdapter.HeaderViewHolder> {

    private Activity context;

    private MarketHeader headerObj;

    public HeaderAdapter(Activity context, MarketHeader headerObj) {
        this.context = context;
        this.headerObj = headerObj;
    }

    @Override
    public int getCount() {
        return headerObj != null ? headerObj.getHeader().size() : 0;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder viewHolder, final int position) {
        // The URL is a plain concatenation, so the base must end with a separator when paths don't
        // start with one. For example, base img/ and image a.jpg give img/a.jpg.
        Glide.with(context).load(headerObj.getBaseUrl() + headerObj.getHeader().get(position).image).into(viewHolder.imageViewBackground);
        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An entry with no package does nothing on tap. For a package with no launch
                    // activity, getLaunchIntentForPackage returns null, and copying null into a
                    // new Intent throws, which sends the tap to the catch.
                    if (headerObj.getHeader().get(position).pkg!=null) {
                        Intent app = context.getPackageManager().getLaunchIntentForPackage(headerObj.getHeader().get(position).pkg);
                        context.startActivity(new Intent(app));
                    }
                } catch (Exception e) {
                    // The app can't be launched (e.g. not installed), so show the dialog instead
                    new AppNotInstalledDialog(context, headerObj.getHeader().get(position).pkg, R.drawable.ic_home_black_24dp, "",false).showDialog();
                }

            }
        });
    }

    @Override
    public HeaderAdapter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view, null);
        return new HeaderViewHolder(inflate);
    }

    /**
     * Holds the single image view of a slide, looked up once when the slide view is created.
     */
    static class HeaderViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.image_view_auto_image_slider);
        }
    }
}
