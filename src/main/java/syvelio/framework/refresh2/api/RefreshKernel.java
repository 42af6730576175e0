package syvelio.framework.refresh2.api;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.constant.RefreshState;

/**
 * What a header or footer may ask of the layout it sits in.
 */
public interface RefreshKernel
{
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);

    /** Moves the content to the given offset (positive: pulled down). */
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    RefreshKernel animSpinner(int endSpinner);
}
