package syvelio.framework.refresh2.api;

import androidx.annotation.NonNull;

/**
 * The view above the content, shown while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshView
{
    /** Refreshing starts: the header is open at its full height. */
    void onHeaderStart(@NonNull RefreshLayout layout, int height, int maxDragHeight);
}
