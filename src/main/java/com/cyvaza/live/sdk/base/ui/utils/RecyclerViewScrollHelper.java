/*
 * Scrolls a RecyclerView smoothly so that a chosen adapter position ends up aligned to the list's
 * start edge, using a smooth scroller that snaps to the start on both axes.
 */
package com.cyvaza.live.sdk.base.ui.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollHelper {

    /**
     * 平滑移动到指定位置
     *
     * @param recyclerView
     * @param position
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        // Only LinearLayoutManager and its subclasses, GridLayoutManager among them, are handled;
        // any other layout manager, or none, makes the call do nothing.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * The plain LinearSmoothScroller stops once the target is just visible; forcing SNAP_TO_START
     * here makes the target's top or left edge line up with the list's top or left.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
