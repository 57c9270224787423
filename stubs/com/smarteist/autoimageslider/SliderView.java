// Stand-in for the auto image slider library's view (not served by any registry): pages through the
// adapter's slides and moves on to the next one every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {
    private static final long SLIDE_MILLIS = 4000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, SLIDE_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <VH extends SliderViewAdapter.ViewHolder> void setSliderAdapter(final SliderViewAdapter<VH> slides) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = slides.onCreateViewHolder(container);
                slides.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder.itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        removeCallbacks(next);
        postDelayed(next, SLIDE_MILLIS);
    }
}
