/*
 * Shows the recommend page as a two-column staggered grid fed by RecommendListPresenter. Refresh
 * and load-more both go through requestData, which resets the cursor on refresh and asks for
 * PAGE_SIZE users after prefixUid. Results return through the RecommendListView methods. They turn
 * each RecommendUser into a RecommendItemEntity card in items, the data source bound to the
 * adapter, and advance prefixUid from the response's page info. An empty or failed refresh shows
 * the empty or error page, where a tap retries with a fresh refresh. Load-more outcomes only end
 * the footer, and an empty load-more also marks that there is no more data.
 */
package com.cyvaza.courtship.match.fragment.man;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import syvelio.framework.adapter.AdapterCreator;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentListTemplate;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.bean.RecommendItemEntity;
import com.cyvaza.courtship.match.bean.RecommendResponse;
import com.cyvaza.courtship.match.presenter.RecommendListPresenter;
import com.cyvaza.courtship.match.view.RecommendListView;
import com.cyvaza.courtship.match.viewholder.CSSpeedDatingRecommendedViewHolder;

import java.util.List;

/**
 * 男士速配的“推荐”页：两列瀑布流的女士卡片（第一张矮一些，两列错开），下拉刷新、上拉按游标加载更多，
 * 点卡片进入她的资料页
 */
public class CSSpeedDatingRecommendedFragment extends CSFFragmentListTemplate implements RecommendListView {

    /**
     * Sent with every request, refresh and load-more alike.
     */
    private static final int PAGE_SIZE = 20;

    private Activity activity;

    /**
     * Bound to the adapter in createAdapter, so any change here appears only after the adapter is
     * notified.
     */
    private final ItemList items = new ItemList();

    /** 下一页从哪个用户之后开始，"" 从头开始 */
    private String prefixUid = "";

    private AdapterForFragment adapter;

    private RecommendListPresenter presenter;

    private View emptyPageView;

    private View errorPageView;

    /** 卡片列表 */
    static class ItemList extends AbstractBuilder<RecommendItemEntity, ItemList> {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the presenter, inflaters and footer all
        // use this reference.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already set activity by this point. The view is attached here and detached
        // in onDestroy.
        presenter = new RecommendListPresenter(activity);
        presenter.attachView(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = AdapterCreator.create(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                // There is a single view type, so every card uses
                // CSSpeedDatingRecommendedViewHolder.
                return 0;
            }
        }).registerHolder(0, CSSpeedDatingRecommendedViewHolder.class).bindDataSource(items).build();
        return adapter;
    }

    @Override
    public void initListContainer(FrameLayout frameLayout) {
        super.initListContainer(frameLayout);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.color_000000));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_000000));
    }

    @Override
    public View createErrorPage(PageStatusLayout statusLayout) {
        // Kept in a field so onRecommendListFailed shows the error page only once this view
        // exists.
        errorPageView = LayoutInflater.from(activity).inflate(R.layout.lib_framework_404_page, statusLayout, false);
        errorPageView.findViewById(R.id.iv_404).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error image retries as a full refresh from the first page.
                refreshData();
            }
        });
        return errorPageView;
    }

    @Override
    public View createEmptyPage(PageStatusLayout statusLayout) {
        emptyPageView = LayoutInflater.from(activity).inflate(R.layout.lib_framework_empty_page, statusLayout, false);
        emptyPageView.findViewById(R.id.iv_empty_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        return emptyPageView;
    }

    private void refreshData() {
        // Clears the no-more-data state first; otherwise a footer that reached the end would stay
        // stuck after a refresh.
        setNoMoreData(false);
        requestData(CSFListHttpRequestOperationEnum.REFRESH);
    }

    private void requestData(CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            // Refresh always starts again from the first page. Load-more reuses the cursor left by
            // the last successful page.
            prefixUid = "";
        }
        presenter.requestRecommendList(prefixUid, PAGE_SIZE, operation);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(CSFListHttpRequestOperationEnum.LOAD_MORE);
    }

    @Override
    public void onRecommendListLoaded(List<RecommendResponse> listData, RecommendResponse response, CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            finishRefresh();
            // Refresh replaces the cards, while load-more appends. For example, 20 cards followed
            // by a 20-user page gives 40.
            items.clear();
        } else {
            finishLoadMore();
        }
        for (RecommendResponse item : listData) {
            // from returns an empty card for a null user, so a malformed item still takes a slot
            // rather than throwing.
            items.add(RecommendItemEntity.from(item.getUser()));
        }
        showContentPage();
        adapter.notifyDataSetChanged();
        // The cursor moves only when page info came back; otherwise the next load-more sends the
        // same cursor again.
        if (response.getPageInfo() != null) {
            prefixUid = response.getPageInfo().getPrefixUid();
        }
    }

    @Override
    public void onRecommendListFailed(String message, CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            finishRefresh();
            if (errorPageView != null) {
                // The error page is shown only once it has been created.
                showErrorPage();
            }
        } else {
            // 加载更多失败：保留已显示的卡片
            finishLoadMore();
        }
    }

    @Override
    public void onRecommendListEmpty(CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            finishRefresh();
            // An empty refresh drops the old cards, so the list matches the empty result.
            items.clear();
            adapter.notifyDataSetChanged();
            if (emptyPageView != null) {
                showEmptyPage();
            }
        } else {
            finishLoadMore();
            // An empty load-more page marks the end of the list. In this class, only refreshData
            // clears that flag again.
            setNoMoreData(true);
        }
    }

    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter footer = new DIYFooter(activity);
        // Sets the footer text shown once setNoMoreData(true) has marked the end.
        footer.noMoreDataText = activity.getString(R.string.live_ui_base_refresh_foot_nothing);
        return footer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate and runs after super.onDestroy.
        presenter.detachView();
    }
}
