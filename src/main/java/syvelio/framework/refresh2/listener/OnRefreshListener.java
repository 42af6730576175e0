/*
 * Callback for a pull-down refresh, receiving the refresh layout involved.
 */
package syvelio.framework.refresh2.listener;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshLayout;

public interface OnRefreshListener
{
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
