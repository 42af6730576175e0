/*
 * Shows a list of special-performance rooms. A SpecialPerformanceLoader loads the data into a
 * SpecialPerformanceDataHolder, and the adapter reads that holder as its data source.
 * Pull-to-refresh marks the first page and loads, and the loader listener then clears or appends
 * data and switches between the content, empty and error pages. A TimeoutHandler timer is armed at
 * create and re-armed after empty or failed loads; when it fires, onHandleMessage calls
 * autoRefresh. Load-more does nothing.
 */
package com.cyvaza.courtship.sevenlive;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeCallback;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;

import com.cyvaza.courtship.lib.framework.listener.OnLiveEventListener;
import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentListTemplate;
import com.cyvaza.courtship.lib.framework.widget.TimeoutHandler;
import com.cyvaza.courtship.live.R;

import java.util.List;

/**
 * 七星专场空降列表
 */
public class SpecialPerformanceListFragment extends CSFFragmentListTemplate implements OnLiveEventListener {
    /**
     * The context passed to onAttach must be an ABActivity, or the cast throws a
     * ClassCastException.
     */
    private ABActivity mActivity;
    // 数据类
    private SpecialPerformanceDataHolder mDataHolder;
    // 数据加载类
    private SpecialPerformanceLoader mLoader;
    // adapter
    private AdapterForFragment mAdapter;
    // 状态显示页
    private View mStatusView;
    // 超时handler
    private TimeoutHandler mTimeoutHandler;
    // 请求超时handle
    private int mTimeoutHandleWhat = 1001;
    // 延迟时长
    private int mDelayTime = 60 * 3 * 1000;
    /**
     * These are set only in createErrorView and stay null until the error view exists, which is
     * why onLoadFailed checks them.
     */
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ABActivity) context;
        // The handler is created here, before onCreate calls resetTimeoutHandler; that call would
        // return early if this were null.
        mTimeoutHandler = new TimeoutHandler(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        // Arming the timer at create means autoRefresh fires after three minutes unless a
        // successful load or a retry click cancels it first.
        resetTimeoutHandler();
    }

    private void initPresenter() {
        // 初始化数据Holder
        mDataHolder = new SpecialPerformanceDataHolder();
        // 初始化数据加载类
        mLoader = new SpecialPerformanceLoader();
        // 设置回调
        mLoader.setListener(new SpecialPerformanceLoadListener() {
            @Override
            public void onLoadSuccess(List<SpecialPerformanceItem> data) {
                // The handler is null after onDestroy, so a result that arrives after destruction
                // is dropped.
                if (mTimeoutHandler == null) {
                    return;
                }
                // A successful load cancels the pending timer and, unlike the empty and failed
                // paths, does not re-arm it, so no automatic refresh is pending while content
                // shows.
                mTimeoutHandler.removeMessages(mTimeoutHandleWhat);
                // 首页数据先清空旧列表
                if (mDataHolder.isFirstPage()) {
                    finishRefresh();
                    mDataHolder.getDataList().clear();
                }
                mDataHolder.addData(data);
                if (!isContentShowing()) {
                    showContentPage();
                }

                // A full notify redraws every row, because the list may have been cleared and
                // refilled.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadEmpty(String message) {
                resetTimeoutHandler();
                showEmptyPage();
            }

            @Override
            public void onLoadFailed(int dialogType, String message) {
                // Type 0 shows the "no content yet" text and type 1 the "page lost" text; any
                // other value keeps the text already set. The text changes only if the error view
                // has been created.
                if (dialogType == 0) {
                    if (mNoDataImageView != null && mNoDataTextView != null) {
                        mNoDataImageView.setImageResource(R.drawable.cs_framework_iv_no_data);
                        mNoDataTextView.setText("暂时没有内容哦～");
                    }
                } else if (dialogType == 1) {
                    if (mNoDataImageView != null && mNoDataTextView != null) {
                        mNoDataImageView.setImageResource(R.drawable.cs_framework_iv_no_data);
                        mNoDataTextView.setText("页面走丢了～");
                    }
                }
                // The timer is re-armed so the error page retries by itself after three minutes.
                resetTimeoutHandler();
                showErrorPage();
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * 构建适配器
     */
    @Override
    public RecyclerView.Adapter createAdapter() {
        // The builder relies on mDataHolder already being set by initPresenter in onCreate, since
        // it becomes the adapter's data source.
        mAdapter = AdapterFactory.create(this, new ViewTypeCallback() {
                    @Override
                    public int getViewType(int position) {
                        // Every row uses view type 0, which is bound to
                        // SpecialPerformanceListViewHolder below.
                        return 0;
                    }

                })
                .bindViewHolder(0, SpecialPerformanceListViewHolder.class)
                .setDataSource(mDataHolder)
                .build();

        return mAdapter;
    }

    private void loadList() {
        mLoader.load(mActivity);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) { // 设置下拉刷新监听
        // 标记为第一页
        mDataHolder.setFirstPage(true);
        // This marks the refresh in progress before loading; on a first-page success the loader
        // callback ends it through finishRefresh.
        markRefreshing(true);
        loadList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public View createErrorView(PageStatusLayout pageStatusLayout) {
        // 使用自定义的默认错误加载布局
        mStatusView = LayoutInflater.from(mActivity).inflate(R.layout.cs_special_default_error_layout, pageStatusLayout, false);
        mNoDataImageView = mStatusView.findViewById(R.id.iv_no_data);
        mNoDataTextView = mStatusView.findViewById(R.id.tv_no_desc);

        // 设置默认错误布局点击刷新，重新加载数据
        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载页面按钮点击事件
                mTimeoutHandler.removeMessages(mTimeoutHandleWhat);
                showContentPage();
                autoRefresh();
            }
        });
        return mStatusView;
    }

    @Override
    public View createEmptyView(PageStatusLayout pageStatusLayout) {
        // 默认空布局
        mStatusView = LayoutInflater.from(mActivity).inflate(R.layout.cs_special_performance_list_empty_layout, pageStatusLayout, false);
        return mStatusView;
    }

    @Override
    public void initHeaderLayout(FrameLayout headView) {
        super.initHeaderLayout(headView);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cs_special_performance_title_head, null, false);
        headView.addView(view);
    }

    @Override
    public void initFooterLayout(FrameLayout footLayout) {
    }

    @Override
    public RefreshHeader createRefreshHeader() {
        return super.createRefreshHeader();
    }

    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter footer = new DIYFooter(mActivity);
        // The footer's no-more-data text comes from a string resource.
        footer.noMoreDataText = mActivity.getString(R.string.live_ui_base_refresh_foot_nothing);
        return footer;
    }

    @Override
    public boolean enableRefresh() {
        return true;
    }

    @Override
    public void initPageStatusContainer(FrameLayout pageStatusContainerView) {
        super.initPageStatusContainer(pageStatusContainerView);
        // The status container and the content layout both get the same black color resource, so
        // switching pages does not change the background.
        pageStatusContainerView.setBackgroundColor(getResources().getColor(R.color.live_ui_base_color_000000));
        getContentLayout().setBackgroundColor(getResources().getColor(R.color.live_ui_base_color_000000));
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Every message delivered here triggers autoRefresh; msg.what is not checked.
        autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the message stops a pending refresh after destroy. Nulling the handler makes
        // later loader callbacks and resetTimeoutHandler return early.
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeMessages(mTimeoutHandleWhat);
            mTimeoutHandler = null;
        }
    }

    /**
     * 重置请求超时
     */
    private void resetTimeoutHandler() {
        if (mTimeoutHandler == null) {
            return;
        }
        // Removing before sending keeps at most one timer pending, so each reset pushes the
        // deadline a full three minutes forward.
        mTimeoutHandler.removeMessages(mTimeoutHandleWhat);
        mTimeoutHandler.sendEmptyMessageDelayed(mTimeoutHandleWhat, mDelayTime);
    }
}
