/*
 * Adds even horizontal gaps between grid columns and vertical gaps between rows in a RecyclerView.
 * With includeEdge the outer left and right edges and the first row's top also get spacing, and
 * every item gets a bottom gap. Without it only inner gaps are added. Each item's column comes
 * from its adapter position modulo spanCount, so every item is assumed to take exactly one span.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播间GridLayout上下左右间距的设置
 */

public class LiveGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spacing is the horizontal gap in pixels and verticalSpacing the row gap; spanCount must not
     * be zero because it is used as a divisor.
     */
    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public LiveGridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {
            // Column shares of spacing add up so every gap equals spacing: with 3 columns and
            // 30px, the left and right insets are 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // No outer edges here: with 3 columns and 30px the insets are 0/20, 10/10 and 20/0, so
            // each inner gap is still 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get a top gap, so the grid has no space above its first
            // row.
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
