/*
 * Called by WheelView when a scroll starts and when it finishes.
 */
package com.cyvaza.courtship.lib.framework.widget.views;

/**
 * 滚轮滚动监听
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
