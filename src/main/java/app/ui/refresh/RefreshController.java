/*
 * Connects a pull-to-refresh container, found by the tag "MageRefreshContent" under parentView, to
 * a RefreshHost. The host supplies the header view. A pull that passes the scroll check calls
 * host.startLoading and then host.loadData. The host ends the refresh through refreshFinish or
 * refreshCancel, and both complete it only while it is refreshing.
 */
package app.ui.refresh;

import android.view.View;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.util.DensityUtils;

public class RefreshController {

    private RefreshHost host;

    private MageRefreshContent refreshContent;

    private MageRefreshHeader refreshHeader;

    public RefreshController(RefreshHost host, View parentView) {
        this.host = host;
        bindViews(parentView);
    }

    public static RefreshHost getHost(RefreshController controller) {
        return controller.host;
    }

    private void bindViews(View parentView) {
        // The tagged view must exist under parentView and be a MageRefreshContent, since the calls
        // below use it directly.
        refreshContent = (MageRefreshContent) parentView.findViewWithTag("MageRefreshContent");
        refreshHeader = host.getRefreshHeader();
        // The header is registered both as a UI handler, so it receives pull progress, and as the
        // displayed header view.
        refreshContent.addPtrUIHandler(refreshHeader);
        refreshContent.setHeaderView(refreshHeader);
        refreshContent.setPtrHandler(new RefreshCanScrollChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                host.startLoading();
                host.loadData();
            }
        });

        refreshContent.setResistance(3f);
        // A refresh is armed once the pull passes 0.39 of the header height. With pullToRefresh
        // false below, it starts on release rather than while pulling.
        refreshContent.setRatioOfHeaderHeightToRefresh(0.39f);
        refreshContent.setDurationToClose(250);
        refreshContent.setDurationToCloseHeader(500);
        refreshContent.setKeepHeaderWhenRefresh(true);
        refreshContent.setPullToRefresh(false);
        // While loading, the header is held 70 dp open, converted to pixels with the host's
        // context.
        refreshContent.setOffsetToKeepHeaderWhileLoading(DensityUtils.dp2px(host.getContext(), 70f));
    }

    /**
     * 结束刷新
     */
    public void refreshFinish() {
        if (refreshContent != null &&
                refreshContent.isRefreshing()) {
            refreshContent.refreshComplete();
        }
    }

    /**
     * 取消刷新
     */
    public void refreshCancel() {
        if (refreshContent != null &&
                refreshContent.isRefreshing()) {
            refreshContent.refreshComplete();
        }
    }

}
