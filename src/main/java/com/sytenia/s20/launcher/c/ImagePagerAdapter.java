/*
 * Pages through a list of image paths in a ViewPager, showing each in a zoomable subsampling image
 * view. A page is inflated and added to the container when the pager asks for it. It is removed
 * when the pager destroys it. The page view itself serves as the page's key object.
 */
package com.sytenia.s20.launcher.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sytenia.s20.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> image_paths;

    public ImagePagerAdapter(Context c, ArrayList<String> path) {
        context = c;
        image_paths = path;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return image_paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.adapter_reliance_jiofiber, container, false);

        SubsamplingScaleImageView imageView = itemView.findViewById(R.id.subSamplingImage);
        // ImageSource.uri treats each path string as a URI, so entries must be in a form the view
        // can open, such as a file or content URI.
        imageView.setImage(ImageSource.uri(image_paths.get(position)));

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added. The cast here and
        // in destroyItem requires the layout's root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }
}
