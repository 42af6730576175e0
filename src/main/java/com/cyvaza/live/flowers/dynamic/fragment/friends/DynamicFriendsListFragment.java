/*
 * Shows a paged vertical list of mutual-follow friend entries, with every row drawn by
 * DynamicFriendsViewHolder. createAdapter creates pageData, the one list model that serves as the
 * adapter's data source and is changed by every result callback. Pull-to-refresh and load-more
 * both go through loadData, which sets the page number and asks the lazily created
 * MateListRequester to load that page. Results come back through the CommentListCallback methods:
 * onCommentsLoaded replaces or appends rows, and the other two callbacks step the page back or
 * clear the list, showing a status view when nothing is left. Refresh is disabled while a
 * first-page load is in flight. Each time the page is shown it auto-refreshes and reports an SPM
 * event.
 */
package com.cyvaza.live.flowers.dynamic.fragment.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ClickListener;
import core.app.base.page.callback.NetworkCallback;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import syvelio.framework.refresh2.api.RefreshLayout;
import app.util.ActivityUtils;

import app.dynamic.bean.BothFollowBean;
import app.dynamic.callback.CommentListCallback;
import app.live.flower.dynamic.FlowerRankListModel;
import app.avatar.animation.MateListRequester;
import app.live.util2.SpmReporter;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.layout.PageStatusLayout;

import com.cyvaza.live.flowers.dynamic.holder.friends.DynamicFriendsViewHolder;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate;

import java.util.List;

/**
 * 动态交友列表页.
 */
public class DynamicFriendsListFragment extends FlowersFragmentListTemplate implements CommentListCallback {
    /**
     * Set in onAttach by casting the context, so attaching to any host other than an
     * ABUniversalActivity throws ClassCastException.
     */
    private ABUniversalActivity activity;

    private MateListRequester presenter;

    /**
     * 自定义广播接收器.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            if (activity == null || ActivityUtils.isFinishing(activity))
                return;

        }
    };

    /**
     * 注册广播.
     */
    private void registerReceivers() {
        if (activity == null) return;

        IntentFilter beGoodThingFilter = new IntentFilter();
        beGoodThingFilter.addAction("type_count_down_red_packet_rain_activity");
        beGoodThingFilter.addAction("type_count_down_red_packet_rain");
        activity.registerReceiver(eventReceiver, beGoodThingFilter);

        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("com.fl.call.live.end.continue.match");
        callFilter.addAction("action_red_packet_rain_update_info");
        callFilter.addAction("action_red_packet_rain_activity_sold_out");
        LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver, callFilter);
    }

    /**
     * 上报SPM.
     */
    private void trackEvent(String spmCode, String spmName) {
        SpmReporter.reportEvent3(activity, spmCode, spmName);
    }

    @Override
    public View createBadNetView(PageStatusLayout pageStatusLayout) {
        // Tapping this view disables refresh and returns to the normal state. It then starts
        // autoRefresh, which reaches onRefresh and reloads page 1.
        View error = LayoutInflater.from(getContext()).inflate(2131493110, null, false);
        error.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return error;
    }

    @Override
    public void setupBottomLayout(FrameLayout bottomContainer) {
        super.setupBottomLayout(bottomContainer);
        // 0xffffffff is opaque white.
        bottomContainer.setBackgroundColor(0xffffffff);
    }

    /**
     * 获取数据加载器.
     */
    public MateListRequester getPresenter() {
        // Created on the first call and reused after that, so every load goes through the same
        // requester.
        if (presenter == null) {
            presenter = new MateListRequester(this);
        }
        return presenter;
    }

    @Override
    public View createErrorView(PageStatusLayout pageStatusLayout) {
        // Uses the same retry path as the bad-network view: refresh is disabled, the normal state
        // is restored and autoRefresh reloads page 1.
        View error = LayoutInflater.from(getContext()).inflate(2131493111, null, false);
        error.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return error;
    }

    @Override
    public void setupTopLayout(FrameLayout topContainer) {
    }


    /**
     * Requires createAdapter to have run, because it creates pageData. A load-more moves to the
     * next page. A refresh resets to page 1 and disables refresh until onCommentsLoaded turns it
     * back on, so a second pull cannot start while the first is pending.
     */
    public void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            pageData.nextPage();
        } else {
            pageData.setPage(1);
            setRefreshEnabled(false);
        }

        // 加载列表数据
        getPresenter().loadList(this, pageData, !isLoadMore);
    }


    // <editor-fold defaultstate="collapsed" desc="列表页数据&视图">

    /**
     * 列表数据封装.
     */
    private FlowerRankListModel pageData;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A LinearLayoutManager with only a context lays rows out vertically.
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more gesture appends the next page.
        loadData(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The pull gesture reloads from page 1.
        loadData(false);
    }

    /**
     * pageData is created here and given to the adapter as its data source. Because it is the same
     * instance that loadData and the callbacks change, notifyDataSetChanged shows those changes.
     */
    @Override
    public RecyclerView.Adapter createAdapter() {

        // 创建列表数据
        pageData = new FlowerRankListModel();

        // 将数据装入 Adapter
        return AdapterFactory
                .createFragmentAdapter(DynamicFriendsListFragment.this, new ItemProvider() {
                    @Override
                    public int getItemType(int position) {
                        // Every position returns type 1, and type 1 is mapped to
                        // DynamicFriendsViewHolder.
                        return 1;
                    }
                })
                .setDataSource(pageData)
                .addViewHolder(1, DynamicFriendsViewHolder.class)
                .build();
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="请求结果回调">

    @Override
    public void onCommentsLoaded(List<BothFollowBean> data) {
       // 刷新页，刷新之前，清空列表
        if (pageData.getPage() == 1) {
            // On page 1 the old rows are cleared first, so a refresh replaces the list; later
            // pages are appended. For example, if 20 rows are shown and the user refreshes, those
            // 20 are dropped before the new first page is added.
            pageData.clear();
        }

        pageData.addAll(data);
        getAdapter().notifyDataSetChanged();
        // This turns refresh back on after loadData(false) disabled it.
        setRefreshEnabled(true);
    }

    @Override
    public void onCommentSuccess(String message) {
        // 刷新页，清空列表
        if (pageData.getPage() == 1) {
            // On page 1 the list is emptied and redrawn. On a later page the page number is
            // stepped back, so the next load-more asks for the same page again; for example, page
            // 3 becomes 2, and nextPage later makes it 3 again.
            pageData.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pageData.setPage(pageData.getPage() - 1);
        }

        // The bad-network view appears only when no rows remain, so an earlier page stays visible
        // after a later-page callback.
        if (pageData.size() <= 0) {
            showBadNet();
        }
    }


    @Override
    public void onReplyRevertSuccess(String message) {
        // 刷新页，清空列表
        if (pageData.getPage() == 1) {
            pageData.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pageData.setPage(pageData.getPage() - 1);
        }

        // Works like onCommentSuccess, but it shows the error view and re-enables refresh when the
        // list ends up empty.
        if (pageData.size() <= 0) {
            showError();
            setRefreshEnabled(true);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Activity 生命周期数据">


    @Override
    public void setupEmptyContainer(FrameLayout emptyContainer) {
        super.setupEmptyContainer(emptyContainer);
        emptyContainer.setBackgroundColor(0xffffffff);
        // The recycler view may not exist yet when this is called, hence the null check.
        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(0xffffffff);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time the page is shown it auto-refreshes, which goes through onRefresh and loads
        // page 1.
        registerCallback(new NetworkCallback(DynamicFriendsListFragment.this) {
            @Override
            public void onShow() {
                getRefreshLayout().autoRefresh();
            }

            @Override
            public void onHide() {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ABUniversalActivity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SPM event is sent only when page info is available.
        registerCallback(new NetworkCallback(this) {
            @Override
            public void onShow() {
                if (getPageInfo() != null) {
                    SpmReporter.reportEvent1(getHostContext(), getPageInfo().getPageId(), "首页交友-交友展示");
                }
            }

            @Override
            public void onHide() {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // </editor-fold>
}
