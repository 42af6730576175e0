/*
 * RecyclerView snap helper that moves the chosen item's decorated start edge to the list's start
 * padding, instead of centring it as LinearSnapHelper does. findSnapView picks either the first
 * visible item or the one after it, depending on how much of the first item is still on screen,
 * and returns null once the last item is fully shown. calculateDistanceToFinalSnap then gives the
 * scroll offset needed to align that item. The two OrientationHelpers are built lazily and reused
 * for the life of the instance.
 */
package com.obnovan.libs.template.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持每次滑动一个item，可以结合ItemDecoration设置间隔
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Created on first use from the layout manager passed at that moment and kept afterwards.
     */
    private OrientationHelper verticalHelper, horizontalHelper;

    // ==========================================================================

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    // ==========================================================================

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[0] is the horizontal distance and out[1] the vertical one; an axis the layout cannot
        // scroll stays 0.
        int[] out = new int[2];
        //方向控制线性布局
        //支持每次滑动一个item，可以结合ItemDecoration设置间隔
        if (layoutManager.canScrollHorizontally()) {
            // For example, an item whose decorated start is at 120 with a start padding of 16
            // gives 104, so the list scrolls 104 to bring that edge onto the padding line.
            out[0] = calculateDistance(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = calculateDistance(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    // ==========================================================================

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        //找到要滑动子view
        if (layoutManager instanceof LinearLayoutManager) {
            // Measures along whichever axis the LinearLayoutManager scrolls; a manager that
            // scrolls neither way is measured vertically.
            return findSnapViewByHelper(layoutManager, layoutManager.canScrollHorizontally() ? getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager));
        }

        // Other layout managers keep LinearSnapHelper's centring behaviour.
        return super.findSnapView(layoutManager);
    }

    // ==========================================================================

    private int calculateDistance(View targetView, OrientationHelper helper) {
        //返回滑动移动量
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    // ==========================================================================

    private View findSnapViewByHelper(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Stays null when no item qualifies, and a null result means no snap scroll happens.
        View closeChild = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            // True when the last adapter item is completely visible. For an empty list the count
            // minus one is -1, which matches NO_POSITION, so the result is null as well.
            boolean mIsLastItem = (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1);

            // Returning null at the end of the list keeps the final items where they are instead
            // of pulling them back to the start.
            if (firstItem == RecyclerView.NO_POSITION || mIsLastItem) {
                //最后一个item不处理
                return null;
            } else {
                View firstChild = layoutManager.findViewByPosition(firstItem);

                // For example, with an item 300 wide the limit is 300*2/3 = 200: an end edge at
                // 250 keeps this item and scrolls back 50, while an end edge at 150 moves on to
                // the next item.
                if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) * 2 / 3 && helper.getDecoratedEnd(firstChild) > 0) {
                    //item高度显示大于2/3，显示这个item，item已经右移动出屏幕的，就不返回
                    closeChild = firstChild;
                } else {
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                        //还没到最后一个，移到下一个item
                        closeChild = layoutManager.findViewByPosition(firstItem + 1);
                    }
                }
            }
        } else {
            return super.findSnapView(layoutManager);
        }
        return closeChild;
    }

    // ==========================================================================

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Creates the helper on first request and returns the same one afterwards.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    // ==========================================================================

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    // ==========================================================================
}
