/*
 * Shows the match panel's anchor list straight from the HNLiveRoomUserManager singleton, which
 * also serves as the adapter's data source. No request is made. Refresh and reload only redraw
 * what the manager already holds and turn off load-more. Each row uses the same anchor item view
 * holder.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.anchor;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.template.status.PageStatusCallback;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.live.sdk.hn.ui.liveroom.manager.HNLiveRoomUserManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.HNLiveMatchAnchorPanelItemViewHolder;

import org.json.JSONObject;

public class HNLiveMatchRoomAnchorPageFragment extends HNLiveMatchPanelBaseFragment {
    public static final String ARG_SUBPAGE_TYPE = "MATCH_SUBPAGE_TYPE";

    @Override
    protected int getDataSize() {
        // Counts the same singleton list the adapter shows, so refreshPanel's empty check matches
        // what is on screen.
        return HNLiveRoomUserManager.getInstance().getDataList().size();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist but lack the sub-page type, -1 is used; without any arguments
            // the base default of 0 stays.
            subPageType = getArguments().getInt(ARG_SUBPAGE_TYPE, -1);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
        }
        //设置空页面跳转
        setPageStatusCallback(new PageStatusCallback(this) {

            @Override
            public void onReload() {
                loadData(true);
            }

            @Override
            public void onEmptyClick() {

            }
        });
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // 本页面数据源直接使用用户管理单例的数据。

        return AdapterBuilder.with(this, new ViewTypeResolver() {
            @Override
            public int getViewType(int position) {
                // Every row uses view type 0, the single holder registered below.
                return 0;
            }
        }).registerViewHolder(
                0,
                HNLiveMatchAnchorPanelItemViewHolder.class
        ).setDataSource(

                HNLiveRoomUserManager.getInstance()

        ).build();

    }

    @Override
    public void setupTopLayout(FrameLayout rootView) {
        super.setupTopLayout(rootView);
    }

    @Override
    public MatchPanelData getPanelData() {
        // 本页面不需要MatchPanelData
        return null;
    }

    @Override
    public void resetData() {
        // 本页面不需要实现该方法。
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh does no network work here; it just redraws from the manager through
        // loadData.
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 本页面不实现上拉加载
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // No more data is set first so the footer never offers load-more, then the refresh spinner
        // is stopped and refreshPanel picks content or error from the manager's current size.
        setNoMoreData(true);
        finishRefresh();
        refreshPanel();
    }

    @Override
    public void handleResponse(JSONObject response) {
        // do nothing.
    }

    @Override
    public View createLoadingView(PageStatusLayout layout) {
        // With null the base layout gets no custom loading view, which fits a page that never
        // waits on a request.
        return null;
    }

    @Override
    public void setupBottomLayout(FrameLayout rootView) {
        // do nothing ...
    }
}
