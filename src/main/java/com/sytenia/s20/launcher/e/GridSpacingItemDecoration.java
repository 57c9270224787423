/*
 * Gives each grid cell left, right and top offsets so that every column is the same width and
 * every gap the same size.
 */
package com.sytenia.s20.launcher.e;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps, of the dimension resource, around the cells of a grid of spanCount columns. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;
    private final int spanCount;

    public GridSpacingItemDecoration(Context context, int offsetDimenRes, int spanCount) {
        this.offset = context.getResources().getDimensionPixelSize(offsetDimenRes);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With offset 12 and 3 columns, column 0 gets 12 left and 4 right, column 1 gets 8 and 8,
        // and column 2 gets 4 and 12. That makes each gap between cells 12, and each cell loses 16
        // in total.
        outRect.left = offset - column * offset / spanCount;
        outRect.right = (column + 1) * offset / spanCount;
        outRect.top = offset;
    }
}
