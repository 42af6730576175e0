/*
 * Smoothly scrolls a RecyclerView so that the item at a given adapter position stops aligned with
 * the start edge of the list (top for vertical lists, left for horizontal ones), instead of the
 * default edge.
 */
package com.cyvaza.common.live.sdk.base.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollHelper {


    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        //继承LinearSmoothScroller来实现，getHorizontalSnapPreference、getVerticalSnapPreference直接返回对齐方式即可。
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
            RecyclerView.SmoothScroller smoothScroller =
                    new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            mLinearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }


    /**
     * LinearSmoothScroller by default picks the snap edge from the scroll direction, so scrolling
     * down would stop with the target at the bottom; forcing SNAP_TO_START here puts it at the
     * start edge in both directions.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        // 目标项对齐到起始位置
        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
