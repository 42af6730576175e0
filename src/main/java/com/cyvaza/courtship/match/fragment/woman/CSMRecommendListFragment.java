/*
 * Shows a list of recommended profiles in a pull-to-refresh RecyclerView and pages through them
 * with a cursor kept in the data source. Refresh and load-more requests go through the presenter,
 * which reports back through the success, failure and empty callbacks; these callbacks update the
 * shared data source, notify the adapter and switch between content, error and empty pages. The
 * error and empty pages retry by running a full refresh. onAttach must run before onCreate,
 * because the stored activity is passed to the presenter.
 */
package com.cyvaza.courtship.match.fragment.woman;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterCreator;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;

import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentListTemplate;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.view.RecommendListView;
import com.cyvaza.courtship.match.data.RecommendDataSource;
import com.cyvaza.courtship.match.bean.RecommendResponse;
import com.cyvaza.courtship.match.presenter.RecommendListPresenter;
import com.cyvaza.courtship.match.viewholder.CSMRecommendListViewHolder;

import java.util.List;

/**
 * Title: CSMRecommendListFragment
 * <p>
 * Description: 女性推荐列表页面。
 * <p>
 */
public class CSMRecommendListFragment extends CSFFragmentListTemplate implements RecommendListView {

    // 页面
    private Activity activity;

    // 数据
    private RecommendDataSource dataSource;

    // Adapter
    private AdapterForFragment adapter;

    // Presenter
    private RecommendListPresenter presenter;

    // 空页面
    private View emptyPageView;

    // 404页面
    private View page404View;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so the presenter receives a non-null activity.
        initPresenter();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // The adapter built in createAdapter binds to this same instance, so filling or clearing
        // it changes what the list shows.
        dataSource = new RecommendDataSource();
        presenter = new RecommendListPresenter(activity);
        presenter.attachView(this);
    }

    @Override
    public void initBottomContainer(FrameLayout frameLayout) {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Every position reports view type 0, so each row uses CSMRecommendListViewHolder.
        adapter = AdapterCreator.create(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).registerHolder(0, CSMRecommendListViewHolder.class).bindDataSource(dataSource).build();
        return adapter;
    }

    @Override
    public void initListContainer(FrameLayout frameLayout) {

        super.initListContainer(frameLayout);
        // The container and the RecyclerView are both painted black, so no other background shows
        // around or behind the rows.
        frameLayout.setBackgroundColor(getResources().getColor(R.color.color_000000));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_000000));
    }

    @Override
    public View createErrorPage(PageStatusLayout statusLayout) {
        // The view is inflated without attaching it to the status layout, which takes it as the
        // returned page. Keeping it in a field lets the failure callback check that it exists
        // before showing it.
        page404View = LayoutInflater.from(activity).inflate(R.layout.lib_framework_404_page, statusLayout, false);
        page404View.findViewById(R.id.iv_404).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        return page404View;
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

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clearing the no-more-data flag lets load-more work again after an earlier empty page
        // marked the end of the list.
        setNoMoreData(false);
        requestData(CSFListHttpRequestOperationEnum.REFRESH);
    }

    /**
     * 请求数据，刷新时重置分页标识
     */
    private void requestData(CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            // An empty cursor asks for the first page. Load-more keeps the cursor saved from the
            // last successful response.
            dataSource.setPrefixUid("");
        }
        presenter.requestRecommendList(dataSource.getPrefixUid(), dataSource.getPageSize(), operation);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(CSFListHttpRequestOperationEnum.LOAD_MORE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onRecommendListLoaded(List<RecommendResponse> listData, RecommendResponse response, CSFListHttpRequestOperationEnum operation) {
        // Refresh empties the list before the new page is added, so the list is replaced.
        // Load-more keeps the current items and appends to them. Any other operation value appends
        // without finishing either indicator.
        switch (operation) {
            case REFRESH:
                finishRefresh();
                dataSource.clear();
                break;
            case LOAD_MORE:
                finishLoadMore();
                break;
        }
        dataSource.addAll(listData);
        showContentPage();
        adapter.notifyDataSetChanged();
        // The next cursor comes from the response's page info; for example, a page whose prefix
        // uid is 42 makes the next load-more send "42".
        dataSource.setPrefixUid(String.valueOf(response.getPageInfo().getPrefixUid()));
    }

    @Override
    public void onRecommendListFailed(String message, CSFListHttpRequestOperationEnum operation) {
        switch (operation) {
            case REFRESH:
                finishRefresh();
                break;
            case LOAD_MORE:
                finishLoadMore();
                // A failed load-more keeps the items already shown.
                return;
        }
        // A failed refresh discards every item already shown before the error page
        // appears.
        if (!dataSource.getDataList().isEmpty()) {
            dataSource.clear();
            adapter.notifyDataSetChanged();
        }
        // The error page is shown only if createErrorPage has already built it.
        if (page404View != null) {
            showErrorPage();
        }
    }

    @Override
    public void onRecommendListEmpty(CSFListHttpRequestOperationEnum operation) {
        switch (operation) {
            case REFRESH:
                finishRefresh();
                dataSource.clear();
                adapter.notifyDataSetChanged();
                if (emptyPageView != null) {
                    showEmptyPage();
                }
                break;
            case LOAD_MORE:
                finishLoadMore();
                // This stays set until refreshData clears it, so later load-more gestures stop at
                // the footer's no-more-data text.
                setNoMoreData(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public RefreshHeader createRefreshHeader() {
        // Keeps the template's default header; only the footer is customized.
        return super.createRefreshHeader();
    }

    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter diyFooter = new DIYFooter(activity);
        // The footer shows this string once setNoMoreData(true) has been called.
        diyFooter.noMoreDataText = activity.getString(R.string.live_ui_base_refresh_foot_nothing);
        return diyFooter;
    }


}
