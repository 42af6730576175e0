/*
 * Shows a paged list of recommended users in a refreshable RecyclerView, with a header, an empty
 * page and an error page. A refresh resets the page cursor to "" and asks the presenter for the
 * first page, while a load-more sends the cursor it already holds. The presenter answers through
 * the success, failure and empty callbacks. Those callbacks edit the CSMRecommendListCache that
 * the adapter reads, then switch the page state and stop the spinners. Two broadcasts can patch
 * one row's attention status or start a reload from outside.
 */
package com.cyvaza.courtship.match.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.theme.ColorTheme;
import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeSelector;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;
import syvelio.mage.jump.builder.JumpBuilder;

import com.cyvaza.courtship.lib.framework.listener.CSFNoDoubleClickListener;
import com.cyvaza.courtship.lib.framework.template.fragment.CSFFragmentListTemplate;
import com.cyvaza.courtship.lib.framework.utils.CSFListHttpRequestOperationEnum;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.behavior.CSMRecommendListBehavior;
import com.cyvaza.courtship.match.cache.CSMRecommendListCache;
import com.cyvaza.courtship.match.bean.CSMPersonalCenterDataBean;
import com.cyvaza.courtship.match.bean.CSMRecommendListEntityOld;
import com.cyvaza.courtship.match.presenter.CSMRecommendListPresenter;
import com.cyvaza.courtship.match.viewholder.CSMRecommendListViewHolderOld;

import java.util.List;

/**
 * 描述：推荐列表界面
 * <p>
 */

public class CSMRecommendListFragmentOld extends CSFFragmentListTemplate implements CSMRecommendListBehavior {

    /**
     * Activity，上下文
     */
    private Activity mActivity;

    /**
     * 列表管理器
     */
    private CSMRecommendListCache mListManager;

    /**
     * 空页面View
     */
    private View mEmptyView;

    /**
     * 404页面
     */
    private View mErrorView;

    /**
     * 主页面的列表适配器
     */
    private AdapterForFragment mAdapter;

    /**
     * 合婚匹配Presenter。
     */
    private CSMRecommendListPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be an Activity, or it throws ClassCastException; mActivity is
        // later used to build the presenter, the layout manager, the inflated pages and the
        // footer.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before createAdapter, because the adapter binds mListManager; it relies on
        // mActivity already being set by onAttach.
        initPresenter();
    }

    private void initPresenter() {
        mListManager = new CSMRecommendListCache();
        mPresenter = new CSMRecommendListPresenter(mActivity);
        // The presenter reports its results back through the CSMRecommendListBehavior callbacks
        // below.
        mPresenter.setBehavior(this);

        // These are the two actions handled in onReceiveBroadcast.
        registerBroadcastActions(new String[]{
                "csm_operation_change_attention_status",
                "csm_operation_refresh_list_data",
        });
    }

    @Override
    public void onThemeChanged(ColorTheme newColorTheme) {
        super.onThemeChanged(newColorTheme);

        // A theme change can arrive before createAdapter has run, so the null check is needed; a
        // full rebind makes every row read the new theme colors again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInitData(Bundle savedState) {
        super.onInitData(savedState);
    }

    @Override
    public void onRestoreData(Bundle savedState) {
        super.onRestoreData(savedState);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {

        // 列表只有一种Item类型
        mAdapter = AdapterBuilder.forFragment(this, new ViewTypeSelector() {
            @Override
            public int getViewType(int position) {
                // Every position returns 0, which matches the single bindViewHolder(0, ...) below.
                return 0;
            }
        }).bindViewHolder(0, CSMRecommendListViewHolderOld.class).bindData(mListManager).build();

        return mAdapter;
    }

    @Override
    public View createErrorPage(PageStatusLayout pagerStatusLayout) {
        mErrorView = LayoutInflater.from(mActivity).inflate(R.layout.lib_framework_404_page, pagerStatusLayout, false);
        mErrorView.findViewById(R.id.iv_404).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the 404 image runs the same reload as pull-to-refresh.
                reloadData();
            }
        });
        return mErrorView;
    }

    @Override
    public View createEmptyPage(PageStatusLayout pagerStatusLayout) {
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.lib_framework_empty_page, pagerStatusLayout, false);
        mEmptyView.findViewById(R.id.iv_empty_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-page image also reloads from the first page.
                reloadData();
            }
        });
        return mEmptyView;
    }

    @Override
    public void onCreateHeader(FrameLayout contentLayout) {

        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.cs_match_list_header, contentLayout, false);
        TextView matchModuleTitle = (TextView) headerView.findViewById(R.id.match_module_title);
        matchModuleTitle.setText(getResources().getString(R.string.csm_match_list_header_title_left));

        TextView tv_myAttention = (TextView) headerView.findViewById(R.id.my_attention);
        tv_myAttention.setText(getResources().getString(R.string.csm_match_list_header_title_right));
        tv_myAttention.setContentDescription("sp_myfocus");
        tv_myAttention.setOnClickListener(new CSFNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // CSFNoDoubleClickListener filters repeated taps, so a burst of taps opens the
                // page once.
                JumpBuilder.create("match_1003")
                        .go(mActivity);
            }
        });

        contentLayout.addView(headerView);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // A load-more keeps the cursor stored by the last success, so the next page follows on
        // from it.
        requestList(CSFListHttpRequestOperationEnum.LOAD_MORE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh goes through reloadData so that any no-more-data flag is cleared first.
        reloadData();
    }

    /**
     * 向服务器请求列表数据
     */
    private void requestList(CSFListHttpRequestOperationEnum requestOperationEnum) {

        // Only a refresh resets the cursor. The old items stay in the cache until a response
        // arrives and one of the callbacks clears them.
        if (CSFListHttpRequestOperationEnum.REFRESH.equals(requestOperationEnum))
            mListManager.setPageCursor("");

        mPresenter.requestRecommendList(mListManager.getPageCursor(), mListManager.getPageSize(), requestOperationEnum);
    }

    @Override
    public RefreshHeader createRefreshHeader() {
        return super.createRefreshHeader();
    }

    /**
     * 当列表数据从服务器获得
     */
    @Override
    public void onRecommendListSuccess(List<CSMRecommendListEntityOld> recommendList, CSMRecommendListEntityOld pagingBean, CSFListHttpRequestOperationEnum requestOperationEnum) {

        // A refresh clears the cache before the new page is added, so it replaces the old items; a
        // load-more appends to them.
        switch (requestOperationEnum) {
            case REFRESH:
                finishRefresh();
                mListManager.clear();
                break;
            case LOAD_MORE:
                finishLoadMore();
                break;
        }

        mListManager.addAll(recommendList);
        showContentPage();
        mAdapter.notifyDataSetChanged();
        // The next cursor is the uid of pagingBean as text. For example, a uid of 1024 gives
        // "1024", which the next load-more sends.
        mListManager.setPageCursor(String.valueOf(pagingBean.getUid()));
    }

    /**
     * 当列表数据从服务器请求失败
     */
    @Override
    public void onRecommendListFailure(String errMsg, CSFListHttpRequestOperationEnum requestOperationEnum) {

        // Any failure, refresh or load-more, ends the spinner. A failed refresh then empties the
        // list and switches to the error page; a failed load-more keeps the items already shown.
        switch (requestOperationEnum) {
            case REFRESH:
                finishRefresh();
                break;
            case LOAD_MORE:
                finishLoadMore();
                return;
        }

        // The adapter is told to redraw only when there was something to remove.
        if (!mListManager.getDataList().isEmpty()) {
            mListManager.clear();
            mAdapter.notifyDataSetChanged();
        }

        // mErrorView is set only once createErrorPage has run, so until then a failed refresh
        // empties the list but does not switch pages.
        if (mErrorView != null) {
            showErrorPage();
        }
    }

    /**
     * 当没有返回任何数据
     */
    @Override
    public void onRecommendListEmpty(CSFListHttpRequestOperationEnum requestOperationEnum) {

        // An empty refresh clears the list and shows the empty page. An empty load-more keeps the
        // items and marks the list as having no more data, which makes the footer show its text.
        switch (requestOperationEnum) {
            case REFRESH:
                finishRefresh();
                mListManager.clear();
                mAdapter.notifyDataSetChanged();
                if (mEmptyView != null) {
                    showEmptyPage();
                }
                break;
            case LOAD_MORE:
                finishLoadMore();
                setNoMoreData(true);
                mAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // This clears the no-more-data flag set by an empty load-more, so loading more works again
        // after the refresh.
        setNoMoreData(false);
        requestList(CSFListHttpRequestOperationEnum.REFRESH);
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        switch (action) {
            case "csm_operation_change_attention_status":
                // 根据传递的数据，进行定点刷新
                CSMPersonalCenterDataBean bean = (CSMPersonalCenterDataBean) intent.getSerializableExtra("itemData");

                // 需要修改的Item位置
                int position = intent.getIntExtra("itemPosition", 0);

                // Position defaults to 0 when the extra is missing. The upper check accepts
                // positions 0 to 4 when the list has 5 items, and a null bean is ignored.
                if (bean != null && position <= mListManager.getSize() - 1) {
                    // Only the attention status is copied onto the cached item; notifyItemChanged
                    // then rebinds just that row.
                    mListManager.getItem(position).setAttentionStatus(bean.getAttentionStatus());
                    // 通知列表刷新。
                    mAdapter.notifyItemChanged(position);
                }
                break;
            case "csm_operation_refresh_list_data":
                // 重新请求数据
                reloadData();
                break;

        }
    }

    /**
     * 列表底部的Footer，没有更多数据时显示提示文字
     */
    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter diyFooter = new DIYFooter(mActivity);
        // This text is shown once setNoMoreData(true) has been called.
        diyFooter.noMoreDataText = mActivity.getString(R.string.live_ui_base_refresh_foot_nothing);
        return diyFooter;
    }

    @Override
    public boolean enableRefresh() {
        // With both switches true, the refresh layout calls onRefresh and onLoadMore.
        return true;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }
}
