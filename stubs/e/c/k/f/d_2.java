// Stand-in for SmartRefreshLayout's OnRefreshListener under the scrambled name the code uses (e.c.k.f.d_2):
// the app's own syvelio.framework.refresh2 listener, whose onRefresh hands the layout to f1.
package e.c.k.f;

import androidx.annotation.NonNull;

import e.c.k.a.j_2;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {

    void f1(@NonNull j_2 refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        f1(j_2.of(refreshLayout));
    }
}
