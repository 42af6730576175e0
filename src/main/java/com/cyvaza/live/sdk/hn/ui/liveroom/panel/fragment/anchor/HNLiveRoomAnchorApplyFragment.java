/*
 * Lists the users held by the base LiveRoomUserManager singleton, which is also the adapter's data
 * source, with no request of its own. Each row's view type depends on whether that user is
 * mic-linked, and it selects one of two registered view holders. Refresh and reload only redraw
 * the manager's current list and turn off load-more.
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

import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveRoomUserManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.HNLiveMatchAnchorPaneApplylItemViewHolder;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.LiveMatchPanelItemViewHolder;

import org.json.JSONObject;

public class HNLiveRoomAnchorApplyFragment extends HNLiveMatchPanelBaseFragment {
    public static final String ARG_SUBPAGE_TYPE = "MATCH_SUBPAGE_TYPE";


    @Override
    protected int getDataSize() {
        // Counts the same singleton list the adapter shows, so the empty check in refreshPanel
        // matches the visible rows.
        return LiveRoomUserManager.getInstance().getDataList().size();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With arguments but no sub-page type, -1 is used, which gives the same error text as
            // 0 and 1.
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

        return AdapterBuilder.with(this,
                new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        // Mic-linked users get view type 1, the LiveMatchPanelItemViewHolder row,
                        // and all other users get type 0, the apply row. The type is read from the
                        // manager at each bind, so it follows the user's current state.
                        return LiveRoomUserManager.getInstance().getItem(position).isMacLinked()?1:0;
                    }
                }
        ).registerViewHolder(
                0,
                HNLiveMatchAnchorPaneApplylItemViewHolder.class
        ).registerViewHolder(
                1,
                LiveMatchPanelItemViewHolder.class
        ).setDataSource(LiveRoomUserManager.getInstance()).build();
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
        // A pull-to-refresh makes no request; loadData only redraws from the manager.
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 本页面不实现上拉加载
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Load-more is kept off, the refresh spinner is stopped, and refreshPanel then shows
        // content or error from the manager's current size.
        setNoMoreData(true);
        finishRefresh();
        refreshPanel();
    }

    @Override
    public void setupBottomLayout(FrameLayout rootView) {
        // do nothing ...
    }

    @Override
    public void handleResponse(JSONObject response) {
        // do nothing.
    }

    @Override
    public View createLoadingView(PageStatusLayout layout) {
        // Returning null gives no custom loading view, which fits a page that never waits on a
        // request.
        return null;
    }

}
