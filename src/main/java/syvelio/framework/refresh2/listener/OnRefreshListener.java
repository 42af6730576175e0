package syvelio.framework.refresh2.listener;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.a.j;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.b.d;

public interface OnRefreshListener extends d
{
    /** The short name the layout calls. */
    @Override
    default void a(@NonNull j refreshLayout)
    {
        onRefresh(refreshLayout);
    }

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
