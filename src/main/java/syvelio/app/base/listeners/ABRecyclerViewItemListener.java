/*
 * Tracks how much of the item at one fixed adapter position is on screen while a RecyclerView with
 * a LinearLayoutManager scrolls. It reports each change of that share to the subclass through
 * onRatioChanged, and each scroll-state change through onStateChanged. onScrolled measures the
 * target only while its position lies between the first and last visible positions.
 * onScrollStateChanged covers the case onScrolled skips, resetting the share to zero when a drag
 * or fling ends with the target view gone from the layout. visibleRatio and lastScrollState carry
 * state between the two callbacks, so one instance shared by several RecyclerViews would mix their
 * states.
 */
package syvelio.app.base.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 监听 RecyclerView 中指定位置子View的可见比例变化
 */
public abstract class ABRecyclerViewItemListener extends RecyclerView.OnScrollListener
{
    /**
     * Called with every new scroll state, before this class does its own handling of that state.
     */
    public abstract void onStateChanged(int status);
    /**
     * dy is the vertical offset of the scroll that changed the share, or 0 when the share is reset
     * on idle; ratio is the visible height divided by the full height of the target view.
     */
    public abstract void onRatioChanged(int dy, float ratio);

    private int targetPosition = -1;

    private boolean fullyVisible = false;

    /**
     * Starts at 0, so a first measurement of 0 fires no callback; only a change from the last
     * reported value does.
     */
    private float visibleRatio;

    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * A negative position is refused with MageRuntimeException, so targetPosition is never below 0
     * once constructed.
     */
    public ABRecyclerViewItemListener(int targetPosition)
    {
        if (targetPosition >= 0)
            this.targetPosition = targetPosition;
        else
            throw new MageRuntimeException("监听的子View未知必须大于等于0");
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        onStateChanged(newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
        {
            Log.i("XXX", "status = SCROLL_STATE_DRAGGING");
        }
        else if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // The end of a fling or a drag (settling or dragging, then idle) is checked here.
            // onScrolled returns early once the target leaves the visible range, so without this
            // the last ratio would stay nonzero after a scroll carries the target off screen.
            if (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING
                    || lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING)
            {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    Rect scrollBounds = new Rect();
                    View targetView = layoutManager.findViewByPosition(targetPosition);

                    // 从自由滑动的状态变过来的，这种情况下影响最大
                    // 目标子View已不在布局中时，可见比例归零
                    if (targetView == null)
                    {
                        fullyVisible = false;
                        if (visibleRatio != 0)
                        {
                            visibleRatio = 0;
                            onRatioChanged(0, 0);
                        }
                    }
                }
            }

            Log.i("XXX", "status = SCROLL_STATE_IDLE");
        }
        else if (newState == RecyclerView.SCROLL_STATE_SETTLING)
        {
            Log.i("XXX", "status = SCROLL_STATE_SETTLING");
        }

        // Kept so the next idle state can tell whether it followed a fling or a drag.
        lastScrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        Log.i("XXX", "dy = " + dy);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int firstItemPos = layoutManager.findFirstVisibleItemPosition();
            int lastItemPos = layoutManager.findLastVisibleItemPosition();

            // 如果没有目标所在范围，则退出
            if (targetPosition < firstItemPos || targetPosition > lastItemPos)
                return;

            Rect scrollBounds = new Rect();
            View targetView = layoutManager.findViewByPosition(targetPosition);

            targetView.getGlobalVisibleRect(scrollBounds);

            float viewHeight = targetView.getHeight();
            float visibleHeight = (float) scrollBounds.height();

            // For a 400 px item with 100 px scrolled out of view, scrollBounds is 300 px high and
            // the ratio is 0.75.
            float contentVisibleRatio = visibleHeight / viewHeight;

            // 2判断子view是否完全可见
            if (contentVisibleRatio == 1)
                fullyVisible = true;
            else
                fullyVisible = false;

            //可见变动时回调
            if (visibleRatio != contentVisibleRatio)
            {
                // Stored before the callback so that the same value measured on the next scroll
                // event is not reported again.
                visibleRatio = contentVisibleRatio;
                onRatioChanged(dy, visibleRatio);
            }

        }
    }
}
