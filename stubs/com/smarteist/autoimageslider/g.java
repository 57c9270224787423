// Stand-in for the auto image slider library's adapter (not served by any registry): slides made by
// onCreateViewHolder and filled by onBindViewHolder.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class g<VH extends g.a> {

    public abstract int getCount();

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public static class a {
        public final View itemView;

        public a(View itemView) {
            this.itemView = itemView;
        }
    }
}
