// Stand-in for the auto image slider library's adapter (not served by any registry): slides made by
// onCreateViewHolder and filled by onBindViewHolder.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
