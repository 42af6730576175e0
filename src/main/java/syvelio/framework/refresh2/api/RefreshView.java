package syvelio.framework.refresh2.api;

import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.constant.SpinnerStyle;

/**
 * A header or footer of a refresh layout: its view, how it moves, and the steps of a pull it is
 * told about. onFinish returns how long (ms) the layout should wait before closing it.
 */
public interface RefreshView
{
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** The pull moved: percent is offset / height (1 = fully shown). */
    void onPullProgress(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onPullDistance(float percent, int offset, int height);

    void onRefreshReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout layout, boolean success);

    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    boolean isHorizontalDragEnabled();
}
