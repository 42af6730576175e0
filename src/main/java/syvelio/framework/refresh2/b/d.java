package syvelio.framework.refresh2.b;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.a.j;

/**
 * OnRefreshListener under its short name; OnRefreshListener extends it, so the layout calls a(j)
 * on either.
 */
public interface d
{
    void a(@NonNull j refreshLayout);
}
