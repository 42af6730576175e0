/*
 * RecyclerView that pages through its items on its own. startAutoScroll posts a delayed message to
 * a main-looper Handler, and handleMessage turns it into autoScroll. autoScroll moves
 * moveItemCountPer items past the first visible one and posts the next message, so the loop
 * repeats every taskTime milliseconds until stopAutoScroll clears the running flag and the queued
 * message. Detaching from the window stops the loop and remembers whether it was running, and
 * attaching again restarts it.
 */
package com.cyvaza.live.flowers.framework.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可自动切换的轮播控件
 */
public class RecyclerPagerView extends RecyclerView implements Handler.Callback {

    private static final long DEFAULT_TASK_TIME = 3000L;

    private final int MSG_AUTO_SCROLL = 112233;

    /**
     * Gate for the loop: autoScroll returns at once while it is false, and stops itself when the
     * adapter has no items.
     */
    private volatile boolean running = false;

    private final Handler handler;

    // 自动轮播时间
    private long taskTime;

    // 每次移动的条目数
    private int moveItemCountPer;

    // 控件附加到Window上时再开启轮播
    private boolean resumeOnAttach = false;

    public RecyclerPagerView(Context context) {
        this(context, null);
    }

    public RecyclerPagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 每次移动的条目数
        this.moveItemCountPer = 1;

        // 轮播一页的间隔时间
        this.taskTime = DEFAULT_TASK_TIME;

        // Built on the main looper with this view as the callback, so autoScroll, which moves the
        // view, runs on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);


    }

    private boolean hasItems() {

        Adapter adapter = getAdapter();

        return adapter != null && adapter.getItemCount() >= 1;

    }

    private void autoScroll() {

        if (!running)
            return;

        if (!hasItems()) {

            running = false;
            return;

        }

        Adapter adapter = getAdapter();

        // With the defaults, a first visible item of 5 makes the next target 6 after 3000 ms. With
        // no visible item (NO_POSITION), the banner restarts at 0.
        int currentItem = getCurrentItem();

        if (adapter != null && adapter.getItemCount() > 0) {

            if (currentItem == RecyclerView.NO_POSITION) {

                setCurrentItem(0);

            } else {

                setCurrentItem(currentItem + getMoveItemCountPer());

            }

        }

        // 将任务 send 到消息队列，延时 taskTime时间后再send
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, getTaskTime());

    }

    private void scrollSmoothly(int position) {

        // The layout positions of the first and last attached children bound the visible range
        // that decides how to scroll.
        int firstVisibleItemPosition = getChildLayoutPosition(getChildAt(0));

        int lastVisibleItemPosition = getChildLayoutPosition(getChildAt(getChildCount() - 1));

        if (position < firstVisibleItemPosition) {

            //当the position in front of first visible item   直接调用smoothScrollToPosition()即可
            smoothScrollToPosition(position);

        } else if (position <= lastVisibleItemPosition) {

            //在第一个可见和最后一个可见之间的position
            int target = position - firstVisibleItemPosition;
            // Scrolls by the target child's left and top offsets, so that child ends up at the
            // start of the list.
            smoothScrollBy(getChildAt(target).getLeft(), getChildAt(target).getTop());

        } else {

            // 在最后一个可见item之后    直接调用smoothScrollToPosition()即可
            smoothScrollToPosition(position);

        }
    }

    /**
     * 停止自动轮播
     */
    private void stopAutoScroll() {

        running = false;

        handler.removeMessages(MSG_AUTO_SCROLL);

    }

    public void scrollToItem(int position, boolean needSmooth) {

        Adapter adapter = getAdapter();

        // Positions at or past the item count are ignored, as is any call made before an adapter
        // is set.
        if (adapter == null || adapter.getItemCount() <= position) {

            return;

        }

        if (!needSmooth) {

            scrollToPosition(position);

        } else {

            scrollSmoothly(position);

        }

    }

    public void startAutoScroll() {

        // Clears a running loop first, so calling start twice never leaves two message chains
        // going at once.
        if (running) {

            stopAutoScroll();

        }

        if (!hasItems()) {

            running = false;
            return;

        }

        running = true;

        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, getTaskTime());

    }

    public int getCurrentItem() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        // Precondition: the layout manager is a LinearLayoutManager. The result is the first
        // visible adapter position, or NO_POSITION when nothing is visible.
        return layoutManager.findFirstVisibleItemPosition();

    }

    public int getMoveItemCountPer() {

        return moveItemCountPer;

    }

    public long getTaskTime() {

        return taskTime;

    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MSG_AUTO_SCROLL) {

            autoScroll();

        }

        // Returning false lets the Handler fall through to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;

    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // 要重新附加上自动轮播才重新开始
        if (resumeOnAttach) {

            startAutoScroll();

        }

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // 记录当前是否在轮播，重新附加时恢复
        resumeOnAttach = running;

        // Runs after running has been copied into resumeOnAttach, because stopAutoScroll clears
        // running.
        stopAutoScroll();

    }

    public void setCurrentItem(int item) {

        scrollToItem(item, true);

    }

    public void setMoveItemCountPer(int moveItemCountPer) {

        this.moveItemCountPer = moveItemCountPer;

    }

    public void setTaskTime(long taskTime) {

        this.taskTime = taskTime;

    }

}
