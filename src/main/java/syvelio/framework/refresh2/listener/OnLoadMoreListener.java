package syvelio.framework.refresh2.listener;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.a.j;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.b.b_2;

public interface OnLoadMoreListener extends b_2
{
    /** The short name the layout calls. */
    @Override
    default void b(@NonNull j refreshLayout)
    {
        onLoadMore(refreshLayout);
    }

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
