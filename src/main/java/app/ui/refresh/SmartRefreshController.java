/*
 * Binds a given SmartRefreshLayout to a RefreshHost. The constructor sets a refresh listener that
 * calls host.startLoading and then host.loadData. finishRefresh and stopRefresh both close
 * whatever header or footer is open, and getHost returns a controller's host.
 */
package app.ui.refresh;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.SmartRefreshLayout;

import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

/**
 * 用来做 SmartRefreshLayout 和页面之间的逻辑绑定。
 */
public class SmartRefreshController {

    private RefreshHost host;

    private SmartRefreshLayout smartRefreshLayout;

    public SmartRefreshController(RefreshHost host, SmartRefreshLayout smartRefreshLayout) {
        this.host = host;
        this.smartRefreshLayout = smartRefreshLayout;
        bindRefreshLayout();
    }

    public static RefreshHost getHost(SmartRefreshController controller) {
        return controller.host;
    }

    private void bindRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                host.startLoading();
                host.loadData();
            }
        });
        // Load-more is switched off, so only a pull-down refresh reaches the host.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        smartRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * 取消刷新
     */
    public void stopRefresh() {
        smartRefreshLayout.closeHeaderOrFooter();
    }

}
