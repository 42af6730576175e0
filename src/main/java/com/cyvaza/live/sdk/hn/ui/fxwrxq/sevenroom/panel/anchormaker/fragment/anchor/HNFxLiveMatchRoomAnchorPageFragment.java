/*
 * A list page that shows the entries held in the shared AnchorPanelHolder singleton in a vertical
 * list with a single row type. onCreate copies the panel type, anchor id and room id from the
 * arguments into base-class fields. Pull-to-refresh and retry both go to reloadData, which fetches
 * nothing. It marks that there is no more data, ends the refresh state and redraws the list from
 * whatever the singleton holds at that moment. getItemCount and the adapter read the same
 * singleton, so the row count and the bound data agree.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.status.PageStatusListener;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelHolder;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder.HNFxLiveMatchAnchorPanelItemViewHolder;

import org.json.JSONObject;

public class HNFxLiveMatchRoomAnchorPageFragment extends HNFxLiveMatchPanelBaseFragment{


    public static final String SUBPAGE_TYPE_KEY = "MATCH_SUBPAGE_TYPE";


    @Override
    protected int getItemCount() {
        // The count comes from the singleton rather than from a local field, so it matches the
        // data holder given to the adapter in createAdapter.
        return AnchorPanelHolder.getInstance().getList().size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key gives -1 for panelType and empty strings for the ids. With no
            // arguments at all, the fields keep whatever values the base class gave them.
            panelType = getArguments().getInt(SUBPAGE_TYPE_KEY, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }

        // Retry from the page-status layout takes the same path as pull-to-refresh, so both end in
        // reloadData(true).
        setPageStatusListener(new PageStatusListener(this) {

            @Override
            public void onRetry() {
                reloadData(true);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 创建布局管理
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 创建适配器
     */
    @Override
    public RecyclerView.Adapter createAdapter() {

        return AdapterBuilder
                .create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        // Every position maps to view type 0, the only type registered below, so
                        // each row uses HNFxLiveMatchAnchorPanelItemViewHolder.
                        return 0;
                    }
                })
                .registerViewHolder(0, HNFxLiveMatchAnchorPanelItemViewHolder.class)
                .setDataHolder(AnchorPanelHolder.getInstance())
                .build();
    }

    /**
     * 布局初始化完成
     */
    @Override
    public void onLayoutReady(FrameLayout superLayout) {
        super.onLayoutReady(superLayout);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData(true);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
    @Override
    protected void reloadData(boolean isRefresh) {

            // There is no paging. setNoMoreData(true) turns off further load-more attempts,
            // finishRefresh ends the state started by a pull or a retry, and notifyListChanged
            // redraws from the singleton's current list.
            setNoMoreData(true);
            finishRefresh();
        notifyListChanged();

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onJsonResult(JSONObject jsonObject) {

    }

    @Override
    public View createEmptyView(PageStatusLayout pageStatusLayout) {
        return null;
    }
    @Override
    public void onLayoutDetached(FrameLayout superLayout) {

    }
    @Override
    public AnchorPanelAdapter getDataHolder() {
        return null;
    }
}
