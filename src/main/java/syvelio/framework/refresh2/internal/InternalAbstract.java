/*
 * Lets any view act as a refresh header or footer by wrapping it. With a wrapped RefreshView, each
 * callback and the style and colour calls are forwarded to it; without one the callbacks do
 * nothing, onFinish asks for no wait, horizontal drag is off and the stored style is used.
 * Interface names call the older names, so a subclass overriding either still runs.
 */
package syvelio.framework.refresh2.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.api.RefreshView;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.constant.SpinnerStyle;

/**
 * Base of a refresh header or footer. Built around another view (the wrapped view), it stands for
 * that view: getView() gives it to the refresh layout, and when the wrapped view is itself a
 * RefreshView every callback is handed on to it. Built from attributes, it is the view itself.
 * Subclasses may override the callbacks under either name: onMoving (onPullProgress), onReleased
 * (onRefreshReleased) and onStartAnimator (onHeaderStart).
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshView
{
    /**
     * Null when built from attributes, so getView falls back to this object.
     */
    protected View mWrappedView;

    /**
     * Null when the wrapped view is no RefreshView or when built from attributes; every forward
     * checks for it, and also that it is not this object.
     */
    protected RefreshView mWrappedInternal;

    /**
     * Read only when nothing is wrapped; a wrapped RefreshView supplies its own style.
     */
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.TRANSLATE;

    protected InternalAbstract(@NonNull View wrappedView)
    {
        // A plain view is still shown through getView, but with a null internal every callback
        // becomes a no-op.
        this(wrappedView, wrappedView instanceof RefreshView ? (RefreshView) wrappedView : null);
    }

    protected InternalAbstract(@NonNull View wrappedView, RefreshView wrappedInternal)
    {
        super(wrappedView.getContext(), null, 0);
        this.mWrappedView = wrappedView;
        this.mWrappedInternal = wrappedInternal;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView()
    {
        return mWrappedView == null ? this : mWrappedView;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // The != this check on each forward stops a subclass that passes itself as the wrapped
        // internal from calling itself without end, for example onPullProgress to onMoving and
        // back.
        if (mWrappedInternal != null && mWrappedInternal != this)
            return mWrappedInternal.getSpinnerStyle();
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.setPrimaryColors(colors);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.onInitialized(kernel, height, maxDragHeight);
    }

    /**
     * 拖动或回弹中的位置变化
     */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.onPullProgress(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onPullProgress(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
        // Routes to onMoving so a subclass overriding the older name still sees each move;
        // overriding onMoving without calling super stops the forward.
        onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onPullDistance(float percent, int offset, int height)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.onPullDistance(percent, offset, height);
    }

    /**
     * 松手开始刷新（或加载）
     */
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.onRefreshReleased(layout, height, maxDragHeight);
    }

    @Override
    public void onRefreshReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        onReleased(layout, height, maxDragHeight);
    }

    /**
     * 刷新（或加载）动画开始
     */
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        // Only a wrapped header gets this call; a wrapped footer or plain view gets nothing.
        if (mWrappedInternal instanceof RefreshHeader && mWrappedInternal != this)
            ((RefreshHeader) mWrappedInternal).onHeaderStart(layout, height, maxDragHeight);
    }

    /**
     * RefreshHeader's name for onStartAnimator.
     */
    public void onHeaderStart(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            return mWrappedInternal.onFinish(layout, success);
        // 0 ms: with nothing wrapped the layout need not wait before closing.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
        if (mWrappedInternal != null && mWrappedInternal != this)
            mWrappedInternal.onStateChanged(layout, oldState, newState);
    }

    /**
     * RefreshFooter's no-more-data switch, handed on to a wrapped footer; false when there is none.
     */
    public boolean setNoMoreData(boolean noMoreData)
    {
        // Like onHeaderStart, this is not an interface override here; a subclass that also
        // implements RefreshFooter gets this body as its setNoMoreData.
        if (mWrappedInternal instanceof RefreshFooter && mWrappedInternal != this)
            return ((RefreshFooter) mWrappedInternal).setNoMoreData(noMoreData);
        return false;
    }

    @Override
    public boolean isHorizontalDragEnabled()
    {
        // False unless a wrapped RefreshView exists and itself allows horizontal drags.
        return mWrappedInternal != null && mWrappedInternal != this && mWrappedInternal.isHorizontalDragEnabled();
    }
}
