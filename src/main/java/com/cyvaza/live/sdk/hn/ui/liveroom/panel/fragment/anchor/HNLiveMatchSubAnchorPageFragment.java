/*
 * Loads paged lists of match-panel items for one anchor, sub-page type and room through
 * MatchPanelRequester, and keeps them in a MatchPanelData that the adapter reads. A refresh resets
 * the page counter to 1 and asks with an empty cursor. Load-more instead passes the pageId of the
 * last item held. Results come back through onDataLoaded or onLoadFailed. Those use the page
 * counter to tell a first page from a later one, and they choose between replacing or appending
 * rows and between ending refresh or load-more.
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

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.MatchPanelRequester;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder.HNLiveMatchAnchorPanelItemViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HNLiveMatchSubAnchorPageFragment extends HNLiveMatchPanelBaseFragment implements MatchPanelListCallback {

    public static final String ARG_SUBPAGE_TYPE = "MATCH_SUBPAGE_TYPE";


    /**
     * Created in createAdapter, so it is null until the list is set up; getDataSize guards for
     * that.
     */
    protected MatchPanelData panelData;

    private MatchPanelRequester requester;

    @Override
    protected int getDataSize() {
        return (panelData == null) ? 0 : panelData.getDataList().size();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Unlike the other anchor pages, a missing sub-page type defaults to 0 here, and the
            // panel type is read as well.
            subPageType = getArguments().getInt(ARG_SUBPAGE_TYPE, 0);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
            panelType = getArguments().getInt("PANEL_TYPE", 0);
        }

        requester = new MatchPanelRequester(this);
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

        // The data source is built here with the anchor id from onCreate; a new adapter therefore
        // starts with a fresh, empty list.
        panelData = new MatchPanelData();
        panelData.setAnchorId(anchorId);
        return AdapterBuilder.with(this,
                new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        return 0;
                    }
                }).registerViewHolder(
                0,
                HNLiveMatchAnchorPanelItemViewHolder.class
        ).setDataSource(
                panelData
        ).build();

    }

    @Override
    public void setupTopLayout(FrameLayout rootView) {
        super.setupTopLayout(rootView);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        String pageId = "";
        if (isRefresh) {
            //如果时刷新。就是第一页
            panelData.setPage(1);
            setNoMoreData(false);
            requester.requestPanelList(this, String.valueOf(subPageType), anchorId, roomId, isRefresh, panelType, "");
        } else {
            //加载更多时以最后一条数据的标识继续拉取
            List<LiveMatchPanelItemData> dataList = getPanelData().getDataList();
            if (dataList.size() > 0) {
                // The cursor is the pageId of the last loaded item. With an empty list it stays
                // "", the same value a refresh sends.
                pageId = dataList.get(dataList.size() - 1).getPageId();
            }
            requester.requestPanelList(this, String.valueOf(subPageType), anchorId, roomId, isRefresh, panelType, pageId);
        }
    }

    @Override
    public void setupBottomLayout(FrameLayout rootView) {
        // do nothing ...
    }

    @Override
    public void resetData() {
        // 本页面不需要实现该方法。
    }

    @Override
    public void handleResponse(JSONObject response) {
        // do nothing ...
    }

    @Override
    public View createLoadingView(PageStatusLayout layout) {
        return null;
    }

    @Override
    public MatchPanelData getPanelData() {
        return panelData;
    }

    @Override
    public void onDataLoaded(List<LiveMatchPanelItemData> result) {
        //有数据的时候
        if (result.size() > 0) {
            //如果是第一页要删除以前的item
            if (panelData.getPage() == 1) {
                finishRefresh();
                showContent();
                panelData.clear();
            } else {
                finishLoadMore();
            }
            // The size before addAll is the start position of the inserted range.
            int itemCount = panelData.getDataList().size();
            panelData.addAll(result);
            if (panelData.getPage() == 1) getAdapter().notifyDataSetChanged();
            else {
                getAdapter().notifyItemRangeInserted(
                        itemCount,
                        panelData.getDataList().size() - itemCount
                );
            }
        } else {
            //如果时第一页没有数据count需要清空数据源和显示错误页面
            if (panelData.getPage() == 1) {
                showError();
                finishRefresh();
                panelData.reset();
            } else {
                finishLoadMore();
                setNoMoreData(true);
            }
        }
        // The counter advances after every successful response, including an empty one, so only a
        // new refresh brings it back to 1.
        panelData.setPage(panelData.getPage() + 1);

    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // The counter tells which spinner to stop; it was not advanced by the failed request, so a
        // first-page failure still reads as page 1.
        if (panelData.getPage() == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
        //只要时显示错误
        showError();
    }

}
