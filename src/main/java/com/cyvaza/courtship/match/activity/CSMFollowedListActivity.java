/*
 * Shows a paged list of the people the user follows, built on the list template. Pull-to-refresh,
 * load-more and the refresh broadcast all go through requestPage, which reads the page size and
 * cursor from the model and asks the presenter for one page. The presenter answers through the
 * FollowedListView callbacks. These end the refresh or load-more animation, update the model,
 * notify the adapter and switch the screen between content, empty and error pages. The model is
 * shared state: it holds both the rows the adapter renders and the cursor for the next request.
 */
package com.cyvaza.courtship.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeTemplate;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityListTemplate;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.view.FollowedListView;
import com.cyvaza.courtship.match.model.FollowedListModel;
import com.cyvaza.courtship.match.bean.CSMFollowedListEntity;
import com.cyvaza.courtship.match.presenter.FollowedListPresenter;
import com.cyvaza.courtship.match.viewholder.CSMFollowedListViewHolder;

import java.util.List;

/**
 * 对我关注的人
 */

public class CSMFollowedListActivity extends CSFActivityListTemplate implements FollowedListView {

    private AdapterForActivity adapter;
    private FollowedListModel model;

    private FollowedListPresenter presenter;

    /**
     * Both views are kept so the failure and empty callbacks switch to a status page only after
     * the template has asked for that page's view.
     */
    private View notFoundView;
    private View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The model and presenter are created before super.onCreate. That way they already exist
        // if the template's setup calls createAdapter, which hands the model to the adapter as its
        // data source.
        initComponents();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {

        model = new FollowedListModel();

        presenter = new FollowedListPresenter(this);
        presenter.bindActivity(this);

        // A broadcast with this action reaches onReceiveBroadcast and reloads the first page.
        registerBroadcastActions(new String[]{"csm_operation_refresh_list_data"});
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivityContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = AdapterBuilder.forActivity(this, new ViewTypeTemplate() {
            @Override
            public int getViewType(int position) {
                // Every position returns type 0, so all rows use CSMFollowedListViewHolder.
                return 0;
            }
        }).registerViewHolder(0, CSMFollowedListViewHolder.class)
                .setDataSource(model)
                .build();
        return adapter;
    }

    /**
     * 生成404错误页面的视图
     *
     * @param pageStatusLayout 404页面容器
     */
    @Override
    public View createErrorPageView(PageStatusLayout pageStatusLayout) {
        // Inflated with attachToRoot false, so the view takes the container's layout params but is
        // returned unattached.
        notFoundView = LayoutInflater.from(this).inflate(R.layout.lib_framework_404_page, pageStatusLayout, false);
        return notFoundView;
    }

    /**
     * 生成空页面的视图。
     *
     * @param pageStatusLayout 空页面容器
     */
    @Override
    public View createEmptyPageView(PageStatusLayout pageStatusLayout) {
        emptyView = LayoutInflater.from(this).inflate(R.layout.lib_framework_empty_page, pageStatusLayout, false);
        return emptyView;
    }

    /**
     * 自定义一级标题
     */
    @Override
    public void createTitleBar(FrameLayout parentLayout) {
        // Given a root and no attachToRoot flag, the layout is added to parentLayout and
        // parentLayout itself is returned. The findViewById calls below therefore search the whole
        // title bar container.
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.lib_framework_common_head, parentLayout);
        ImageView backButton = view.findViewById(R.id.lib_frame_right_back);
        TextView title = view.findViewById(R.id.lib_frame_title);
        title.setText(getResources().getString(R.string.csm_attention_header_title));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        requestPage(CSFListHttpRequestOperationEnum.LOAD_MORE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        requestPage(CSFListHttpRequestOperationEnum.REFRESH);
    }

    /**
     * 分页请求
     */
    private void requestPage(CSFListHttpRequestOperationEnum operation) {
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(operation)) {
            // An empty cursor asks for the first page; load-more keeps the cursor saved by the
            // last successful load.
            model.setLastCursor("");
        }

        presenter.requestFollowedList(model.getPageSize(), model.getLastCursor(), "0", operation);
    }

    @Override
    public RefreshHeader createRefreshHeader() {
        return super.createRefreshHeader();
    }

    @Override
    public void restoreParams(Bundle intent) {
        super.restoreParams(intent);
    }

    @Override
    public void saveParams(Bundle intent) {
        super.saveParams(intent);
    }

    /* 请求数据成功 */
    @Override
    public void onFollowedListLoaded(List<CSMFollowedListEntity> datas, CSMFollowedListEntity dataLeading, CSFListHttpRequestOperationEnum operation) {

        switch (operation) {
            case REFRESH:
                finishRefresh();
                // Clearing only on refresh makes a refresh replace the list, while load-more
                // appends to it.
                model.clear();
                break;
            case LOAD_MORE:
                finishLoadMore();
                break;
        }

        //添加列表数据
        model.addAll(datas);
        //显示内容视图
        showContentPage();
        //适配器刷新
        adapter.notifyDataSetChanged();

        // The next cursor comes from the leading entity's getMarriage value, so a value of 37 is
        // stored as "37" and sent with the next load-more.
        model.setLastCursor(String.valueOf(dataLeading.getMarriage()));
    }

    /* 请求数据失败 */
    @Override
    public void onFollowedListFailed(String message, CSFListHttpRequestOperationEnum operation) {

        switch (operation) {
            case REFRESH:
                finishRefresh();
                break;
            case LOAD_MORE:
                finishLoadMore();
                // A failed load more keeps the rows already shown.
                return;
        }

        // A failed refresh empties the list before the error page is shown.
        if (model.getSize() != 0) {
            model.clear();
            adapter.notifyDataSetChanged();
        }

        // The error page is shown only if createErrorPageView has already built its view.
        if (null != notFoundView) {
            showErrorPage();
        }
    }

    @Override
    public void onFollowedListEmpty(CSFListHttpRequestOperationEnum operation) {
        switch (operation) {
            case REFRESH:
                finishRefresh();

                // The model is cleared here, so earlier rows do not stay in the model behind the
                // empty page.
                model.clear();
                adapter.notifyDataSetChanged();
                if (null != emptyView) {
                    showEmptyPage();
                }
                break;
            case LOAD_MORE:
                finishLoadMore();
                // An empty load-more marks the end of the list, so the footer switches to its
                // no-more-data state, whose text is set in createRefreshFooter.
                setNoMoreData(true);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 广播回调
     */
    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        // Only this action triggers a reload; every action has already been passed to the template
        // above.
        if (action.equals("csm_operation_refresh_list_data")) {
            refreshData();
        }
    }

    /**
     * 设置上拉后的底部视图
     */
    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter diyFooter = new DIYFooter(this);
        // This is the text for the no-more-data state that onFollowedListEmpty turns on.
        diyFooter.noMoreDataText = getString(R.string.live_ui_base_refresh_foot_nothing);
        return diyFooter;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
