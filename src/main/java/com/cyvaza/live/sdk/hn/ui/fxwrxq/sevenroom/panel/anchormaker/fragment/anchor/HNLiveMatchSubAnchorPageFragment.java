/*
 * A paged list of anchors for one panel. AnchorApplyLoader fetches each page and reports back to
 * this fragment, as the AnchorPageListener, through onDataLoaded or onLoadError. listAdapter holds
 * the rows and a page counter. A refresh resets the counter to 1 and asks for the first page,
 * while load-more sends the id of the last row as a cursor. onDataLoaded uses page 1 to choose
 * between replacing and appending and between ending the refresh and ending the load-more, then
 * advances the counter. The arguments supply the panel type, anchor id, room id and pageStatus,
 * and all of these are forwarded to every request.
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

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener.AnchorPageListener;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder.AnchorPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.loader.AnchorApplyLoader;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder.HNFxLiveMatchAnchorPanelItemViewHolder;

import java.util.List;

import org.json.JSONObject;

public class HNLiveMatchSubAnchorPageFragment extends HNFxLiveMatchPanelBaseFragment implements AnchorPageListener {


    public static final String SUBPAGE_TYPE_KEY = "MATCH_SUBPAGE_TYPE";

    /**
     * 加载器
     */
    private AnchorApplyLoader dataLoader;
    /**
     * 数据持有者
     */
    protected AnchorPanelAdapter listAdapter;



    @Override
    protected int getItemCount() {
        return listAdapter == null ? 0 : listAdapter.getList().size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Defaults to 0 here, unlike the -1 used by the sibling pages. It is sent to the
            // loader as a string.
            panelType = getArguments().getInt(SUBPAGE_TYPE_KEY, 0);
            anchorId = getArguments().getString("PANEL_ANCHOR_ID", "");
            roomId = getArguments().getString("PANEL_ROOM_ID", "");
            // Read from the PANEL_TYPE key and passed to every loadAnchors call unchanged.
            pageStatus = getArguments().getInt("PANEL_TYPE", 0);
        }

        dataLoader = new AnchorApplyLoader(this);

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

        listAdapter = new AnchorPanelAdapter();
        // The adapter keeps the anchor id taken from the arguments.
        listAdapter.setAnchorId(anchorId);

        return AdapterBuilder
                .create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        return 0;
                    }
                })
                .registerViewHolder(0, HNFxLiveMatchAnchorPanelItemViewHolder.class)
                .setDataHolder(listAdapter)
                .build();
    }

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

        // Load-more is the only path that calls reloadData with false, and so the only one that
        // sends a cursor.
        reloadData(false);

    }


    @Override
    public AnchorPanelAdapter getDataHolder() {
        return listAdapter;
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reloadData(boolean isRefresh) {
        if (isRefresh) {

            // The page is set back to 1 before the request so that onDataLoaded treats the
            // response as a first page. setNoMoreData(false) turns load-more back on if an earlier
            // empty page had turned it off.
            listAdapter.setPage(1);
            setNoMoreData(false);

            // The first page sends an empty cursor.
            dataLoader.loadAnchors(this, String.valueOf(panelType), anchorId, roomId, isRefresh, pageStatus, "");

        } else {

            //如果上拉刷新，需要获取列表的最后一个id作为标记
            List<AnchorItem> data = getDataHolder().getList();
            // Example: with rows whose ids are "101" and "102", lastId becomes "102". An empty
            // list sends an empty cursor, the same as a refresh.
            String lastId = "";
            if (data.size() > 0) {
                lastId = data.get(data.size() - 1).getId();
            }
            dataLoader.loadAnchors(this, String.valueOf(panelType), anchorId, roomId, isRefresh, pageStatus, lastId);
        }

    }

    @Override
    public void onDataLoaded(List<AnchorItem> modelData) {

        if (modelData.size() > 0) {

            //如果是第一页，就把整个数据都清空
            if (listAdapter.getPage() == 1) {

                //显示内容，隐藏空页面
                finishRefresh();
                showContentPage();


                // Rows are cleared only for page 1, which makes positionStart below 0 on a first
                // page.
                listAdapter.clear();

            } else {

                finishLoadMore();

            }

            // Example: with 20 rows already shown and 10 arriving for page 3, the insert range
            // starts at 20 with a count of 10.
            int positionStart = listAdapter.getList().size();

            listAdapter.addAll(modelData);

            if (listAdapter.getPage() == 1) {

                // A first page replaces the whole list, so it is notified in full; later pages
                // notify only the inserted range.
                getListAdapter().notifyDataSetChanged();

            } else {

                getListAdapter().notifyItemRangeInserted(positionStart,
                        listAdapter.getList().size() - positionStart);

            }

        } else {

            //如果是第一页内容都没有，就显示空页面
            if (listAdapter.getPage() == 1) {

                // An empty first page shows the empty page and resets the adapter.
                showEmptyPage();
                finishRefresh();
                listAdapter.reset();

            } else {

                //此次加载无新数据，显示内容和无更多摘要
                finishLoadMore();
                // An empty later page ends paging by turning load-more off; the rows already shown
                // stay.
                setNoMoreData(true);

            }

        }
        // The counter advances after every response, empty ones included, and only a refresh sets
        // it back to 1. Example: after page 1 loads, the page becomes 2, so the next load-more
        // response takes the append branch.
        listAdapter.setPage(listAdapter.getPage() + 1);

    }
    @Override
    public void onLoadError(String errorDesc) {

        // The page counter is left unchanged. The current page decides which indicator to end, and
        // the empty page is shown in both cases.
        if (listAdapter.getPage() == 1) {

            finishRefresh();

        } else {

            finishLoadMore();

        }
        showEmptyPage();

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
}
