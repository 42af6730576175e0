/*
 * Shared base for the like and call-user list fragments: a vertical linear list inside the list
 * template, with pull-to-refresh mapped to loadData(true) and load-more to loadData(false).
 * Subclasses implement loadData and decide when to show the error or bad-network views built here.
 */
package com.cyvaza.live.flowers.message.fragment.acrosslike;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate;
import com.cyvaza.live.flowers.message.R;

import app.ui.listener.ClickListener;
import syvelio.framework.refresh2.api.RefreshLayout;

/**
 * @decription
 *     关注列表界面基类
 */
public abstract class BaseAcrossLikeListFragment  extends FlowersFragmentListTemplate{



    @Override
    public void setupTopLayout(FrameLayout layout) {

    }

    @Override
    public void setupEmptyContainer(FrameLayout fm) {
        super.setupEmptyContainer(fm);
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flowers_shared_list_empty_view_layout, null, false);
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // Retry path: refresh is disabled and the normal content is shown before the
                // refresh layout is asked to refresh, so the status view disappears while the
                // reload runs. The bad-network view below uses the same steps.
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }

    @Override
    public View createBadNetView(PageStatusLayout layout) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flowers_shared_list_bad_net_view_layout, null, false);
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshEvent) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
        loadData(false);
    }


    /**
     * Called with true for a full reload from page 1 and with false to fetch the next page; the
     * shown subclasses keep the page number in their own pager.
     */
    public abstract void loadData(boolean isRefresh);

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
