/*
 * Adapts a MageRefreshHeader view to the refresh2 RefreshHeader contract by extending
 * InternalAbstract and passing two layout callbacks on to the wrapped view. When the refresh
 * layout starts the header animator, the wrapped view is told its refresh started. When the layout
 * finishes, it is told the refresh ended. The remaining callbacks only log and defer to the base
 * class.
 */
package com.syvelio.ui.refresh.header2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.internal.InternalAbstract;

import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import app.core.log.Logger2;

public class SmartRefreshHeaderCompat extends InternalAbstract implements RefreshHeader {

    private static final String TAG = "SmartRefreshHeader";

    /**
     * Wrapped view that receives the start and finish notifications; only the View constructor
     * assigns it, so the attribute-set constructor leaves it null.
     */
    private MageRefreshHeader header;

    public SmartRefreshHeaderCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartRefreshHeaderCompat(@NonNull View wrapperView) {
        super(wrapperView);
        // Only MageRefreshHeader views are accepted because the start and finish callbacks call
        // its methods; any other view type fails here with IllegalArgumentException.
        if (wrapperView instanceof MageRefreshHeader) {
            header = (MageRefreshHeader) wrapperView;
        } else {
            throw new IllegalArgumentException("请传入MageRefreshHeader的子类");
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int mHeaderHeight, int mExpandHeight) {
        super.onInitialized(kernel, mHeaderHeight, mExpandHeight);
        Logger2.log(TAG, "onInitialized");
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout e, boolean success) {
        Logger2.log(TAG, "onFinish");
        // The wrapped view is notified before super.onFinish runs, and the base class's int result
        // is returned to the layout unchanged.
        header.onRefreshFinished(null);
        return super.onFinish(e, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout e, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(e, oldState, newState);
        Logger2.log(TAG, "onStateChanged  old = " + oldState.toString() + " , new  = " + newState.toString());
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout e, int height, int maxDragHeight) {
        super.onStartAnimator(e, height, maxDragHeight);
        Logger2.log(TAG, "onStartAnimator");
        // Notification happens after the base animator setup, so the wrapped view starts its own
        // refresh display once the layout has begun the header animation.
        header.onRefreshStarted(null);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout e, int height, int maxDragHeight) {
        super.onReleased(e, height, maxDragHeight);
        Logger2.log(TAG, "onReleased");
    }
}
