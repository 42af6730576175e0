/*
 * Configures a pull-to-refresh container for a host as soon as it is constructed. The host's
 * header is both registered as a UI handler and set as the header view. Starting a refresh calls
 * the host's startLoading and then loadData.
 */
package app.ui.expression;

import androidx.annotation.NonNull;

import app.ui.refresh.RefreshCanScrollChecker;
import app.ui.refresh.RefreshHost;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;

import app.util.DensityUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * <pre>
 *      desc    ：刷新控制器
 * </pre>
 */

public class RefreshBinder {

    /**
     * 加载控件的宿主
     */
    private RefreshHost host;

    private MageRefreshHeader header;

    /**
     * 刷新控件
     */
    private MageRefreshContent content;


    public RefreshBinder(@NonNull RefreshHost host, @NonNull MageRefreshContent content) {
        this.host = host;
        this.content = content;
        setupRefresh();
    }

    private void setupRefresh() {

        header = host.getRefreshHeader();
        // The header must be registered as a UI handler to receive pull progress and state
        // changes; setting it as the header view alone only shows it.
        content.addPtrUIHandler(header);
        content.setHeaderView(header);
        content.setPtrHandler(new RefreshCanScrollChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 开始加载动画
                host.startLoading();
                // 开始请求
                host.loadData();
            }
        });
        // With resistance 5, the header moves about one fifth of the finger's travel. A refresh
        // triggers once the pull passes 0.33 of the header height.
        content.setResistance(5f);
        content.setRatioOfHeaderHeightToRefresh(0.33f);
        content.setDurationToClose(250);
        content.setDurationToCloseHeader(500);
        content.setKeepHeaderWhenRefresh(true);
        // false makes the refresh start on release rather than as soon as the threshold is
        // crossed.
        content.setPullToRefresh(false);
        // While loading, the header is held 50 dp open, converted to pixels for the host's screen
        // density.
        content.setOffsetToKeepHeaderWhileLoading(DensityUtils.dp2px(host.getContext(), 50f));
    }

    /**
     * 停止刷新头部
     */
    public void stopRefresh() {
        // Runs only when content.isRefreshing() is true; cancelRefresh does the same.
        if (null != content && content.isRefreshing()) {
            content.refreshComplete();
        }
    }

    /**
     * 取消刷新
     */
    public void cancelRefresh() {
        if (null != content && content.isRefreshing()) {
            content.refreshComplete();
        }
    }
}
