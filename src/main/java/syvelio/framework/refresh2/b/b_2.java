package syvelio.framework.refresh2.b;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.a.j;

/**
 * OnLoadMoreListener under its short name; OnLoadMoreListener extends it, so the layout calls
 * b(j) on either.
 */
public interface b_2
{
    void b(@NonNull j refreshLayout);
}
