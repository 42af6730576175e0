/*
 * Fragment that pages through the user's invitation records in a refreshable list. Pull-to-refresh
 * and load-more each set their flag and call requestData, which resets the page to 0 only for a
 * refresh and then asks InvitationListPresenter for listModel's current page. The presenter
 * callback reads the flags to decide whether to clear the list before appending and which
 * indicator to close. It also stores the page it answered for. The adapter from createAdapter
 * renders listModel with a single view type and is notified after each successful page.
 */
package com.cyvaza.courtship.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;

import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentListTemplate;
import com.cyvaza.courtship.user.activity.MyInvitationActivity;
import com.cyvaza.courtship.user.bean.InvitationBean;
import com.cyvaza.courtship.user.callback.InvitationListCallback;
import com.cyvaza.courtship.user.model.InvitationListModel;
import com.cyvaza.courtship.user.presenter.InvitationListPresenter;
import com.cyvaza.courtship.user.viewholder.MyInvitationListViewHolder;

import java.util.List;

/**
 * 我的邀请页面的邀请数据list
 */
public class MyInvitationListFragment extends CSFFragmentListTemplate {

    private MyInvitationActivity activity;

    private InvitationListPresenter presenter;
    private InvitationListModel listModel;

    private AdapterForFragment adapter;
    /**
     * onRefresh and onLoadMore each set exactly one of these two flags. The callbacks treat
     * refreshing == false as a load-more.
     */
    private boolean refreshing;
    private boolean loadingMore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyInvitationActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listModel is created here and must exist before createAdapter binds it.
        initPresenter();
    }

    private void initPresenter() {
        listModel = new InvitationListModel();
        presenter = new InvitationListPresenter();
        presenter.setCallback(new InvitationListCallback() {
            @Override
            public void onSuccess(List<InvitationBean> beanList, int requestPage) {
                // The list is cleared only when a refresh succeeds, so old rows stay until new
                // data arrives. For example, 20 rows shown plus a refresh returning 10 leaves 10
                // rows.
                if (refreshing) {
                    refreshing = false;
                    finishRefresh();
                    listModel.getList().clear();
                } else {
                    loadingMore = false;
                    finishLoadMore();
                }
                listModel.addData(beanList);
                // Load-more is switched on after the first successful page and then stays on.
                if (!isLoadMoreEnabled()) {
                    enableLoadMore();
                }
                // Stores the page the presenter answered for, and the next load-more requests this
                // stored value.
                listModel.setPage(requestPage);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // 网络访问异常
                showErrorPage();
                // On failure the pending mode's indicator is closed and its flag cleared, so the
                // next pull can start a fresh request.
                if (refreshing) {
                    refreshing = false;
                    finishRefresh();
                } else {
                    loadingMore = false;
                    finishLoadMore();
                }
            }

            @Override
            public void onEmpty() {
                // The empty page appears only when nothing is loaded yet. An empty load-more after
                // earlier pages keeps the existing rows.
                if (listModel.getList().size() == 0) {
                    // 数据为空页面
                    showEmptyPage();
                }
                if (refreshing) {
                    refreshing = false;
                    finishRefresh();
                } else {
                    loadingMore = false;
                    finishLoadMore();
                }
            }
        });
    }

    // 请求网络列表数据
    private void requestData() {
        // Only a refresh resets to page 0; a load-more sends whatever page onSuccess last stored.
        if (refreshing) {
            // 如果是刷新的请求
            listModel.setPage(0);
        }
        presenter.requestList(activity, listModel.getPage());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Every position reports view type 0, which is bound to MyInvitationListViewHolder with
        // data from listModel. The callback's notifyDataSetChanged uses this adapter, so it must
        // be built before a response arrives.
        adapter = AdapterBuilder.from(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).bind(0, MyInvitationListViewHolder.class).bindData(listModel).build();
        return adapter;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        loadingMore = false;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshing = false;
        loadingMore = true;
        requestData();
    }

    @Override
    public View createEmptyView(PageStatusLayout pageStatusLayout) {
        return null;
    }

    @Override
    public View createErrorView(PageStatusLayout pageStatusLayout) {
        return null;
    }

    @Override
    public void initHeaderLayout(FrameLayout frameLayout) {

    }
}
