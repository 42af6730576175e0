/*
 * Shows an anchor's guard members in a bottom panel with page-by-page loading. Each time the panel
 * is shown it creates a fresh request id, resets to page 1 and asks GuardUserLoader, which reports
 * back through the GuardListCallback methods here. Scrolling to the end advances the
 * GuardUserPager and requests the next page. Responses merge into the pager, whose items are
 * copied into the adapter, and the empty view, load-more footer and member count follow the
 * pager's count. When the anchor is the signed-in user, a manage entry opens the rename dialog for
 * the top-ranked user and reloads page 1 afterwards.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnLoadMoreListener;
import syvelio.mage.request.RequestCenter;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardRankUser;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.GuardUserLoader;

import java.util.List;

/**
 * bottom：直播间 守护团列表页面
 */
public class HNLiveGuardUserListPanel extends LiveBottomPanelForFragment implements OnLoadMoreListener, GuardListCallback {

    private TextView titleText;

    private TextView titleDescText;

    public SmartRefreshLayout refreshLayout;

    private RecyclerView listView;

    private LinearLayout emptyView;

    private HNLiveGuardUserListAdapter adapter;

    // 守护列表分页器
    private GuardUserPager pager;

    // 守护列表请求者
    private GuardUserLoader loader;

    // 请求者的唯一标识
    private String requestId;

    // 主播的用户ID
    private String anchorId;

    // 排行第一的人的ID
    private String topUserId = "0";

    /**
     * Set from the first entry in onTopUsersLoaded. Until a non-empty top list arrives this stays
     * null and topUserId stays "0", and both are passed to the rename dialog as they are at click
     * time.
     */
    private String topUserName;

    // 获取loader
    public GuardUserLoader getLoader() {
        // Created on first use and then reused, so every page request goes through the same
        // loader, which has this panel as its callback.
        if (loader == null) {
            loader = new GuardUserLoader(this);
        }
        return loader;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * True only when anchorId is non-empty and equals the SDK's current user id. It is read once
     * in initView, so the title and manage entry reflect anchorId as it was at that moment.
     */
    private boolean isCurrentUser() {
        if (!StringUtils.isEmpty(anchorId)) {
            if (anchorId.equals(LiveSdkManager.getInstance().getUserId())) {
                return true;
            }
        }
        return false;
    }

    public HNLiveGuardUserListPanel(@NonNull Fragment fragment) {
        super(fragment);
    }

    public HNLiveGuardUserListPanel(@NonNull Fragment fragment, int themeResId) {
        super(fragment, themeResId);
    }

    public HNLiveGuardUserListPanel(@NonNull Fragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_guard_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the panel opens and stops the window from resizing
        // or panning for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    // 配置刷新控件
    private void setupRefresh() {
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);

        refreshLayout.setDragRate(0.5f);

        refreshLayout.setReboundDuration(300);

        refreshLayout.setHeaderHeight(100.0f);

        refreshLayout.setFooterHeight(50.0f);

        refreshLayout.setHeaderMaxDragRate(2.0f);

        refreshLayout.setFooterMaxDragRate(2.0f);

        refreshLayout.setHeaderTriggerRate(1.0f);

        refreshLayout.setFooterTriggerRate(1.0f);

        // Pull-to-refresh is off, so new rows come only from load-more with this panel as the
        // listener. Page 1 is reloaded only by showing the panel or after a rename.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_introduce_panel_title);
        titleDescText = findViewById(R.id.tv_introduce_panel_title_desc);
        refreshLayout = findViewById(R.id.abt_page_refresh);
        listView = findViewById(R.id.rv_user_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = findViewById(R.id.layout_nodata);

        // 关闭本窗口
        findViewById(R.id.iv_introduce_panel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 如果是当前用户，需要配置管理入口
        if (isCurrentUser()) {
            titleText.setText(R.string.live_ui_base_room_guard_mine);
            findViewById(R.id.tv_introduce_panel_right_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_introduce_panel_right_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackManageClick(42);
                    // After a successful rename the list restarts at page 1 with the same request
                    // id, so onGuardUsersLoaded clears the pager before adding the fresh rows.
                    new HNLiveGuardModifyNameDialog(getFragment(), topUserId, topUserName, new HNLiveGuardModifyNameDialog.ModifyResultCallback() {
                        @Override
                        public void onModified(String topOn) {
                            pager.setCurrentPage(1);
                            getLoader().loadGuardUsers(getFragment(), requestId, anchorId, pager.getCurrentPage());
                        }
                    }).show();
                }
            });
        } else {
            titleText.setText(R.string.live_ui_base_room_guard_other);
            findViewById(R.id.tv_introduce_panel_right_menu).setVisibility(View.GONE);
        }

        // The pager must exist before the adapter, which copies its initially empty items. It must
        // also exist before any callback, because every callback dereferences pager.
        pager = new GuardUserPager();
        adapter = new HNLiveGuardUserListAdapter(getFragment(), pager.getItems());
        listView.setAdapter(adapter);

        setupRefresh();
    }

    private void trackManageClick(int type) {
        if (LiveSdkManager.getInstance().getEventTracker() != null) {
            // Event ids are built from the type, so 42 gives live_1101_42. Nothing is sent when
            // the SDK has no tracker.
            LiveSdkManager.getInstance().getEventTracker().onEvent(getContext(), "live_1101_" + type, "主播端-守护列表-管理按钮点击-" + type, "");
        }
    }

    @Override
    public void initData() {
        // Loading starts on every show rather than in initData itself. Each show gets a new
        // time-based request id, so dismiss cancels the requests of that showing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 设置请求唯一标识
                requestId = getClass().getName() + "_" + System.currentTimeMillis();
                pager.setCurrentPage(1);
                // 开始获取用户的守护列表
                getLoader().loadGuardUsers(getFragment(), requestId, anchorId, pager.getCurrentPage());
            }
        });
    }

    @Override
    public void onGuardUsersLoaded(List<GuardUserInfo> responseData) {
        // A page-1 response replaces the list. On a later page, an empty result means the end: the
        // footer is marked no-more-data and the page number is rolled back. For example, an empty
        // page 3 returns the pager to 2, matching the last page that had rows.
        if (pager.getCurrentPage() == 1) {
            pager.clear();
        } else if (responseData.size() == 0) {
            // 上拉加载更多，但是服务端没返回数据，表示数据已经全部加载
            refreshLayout.setNoMoreData(true);
            // 服务端没有更多数据了，但是本地可能开辟了一个新页但是还空着，所以这里要控制页码-1
            pager.setCurrentPage(pager.getCurrentPage() - 1);
        }

        // The adapter copy is refreshed from the pager and fully redrawn; after an empty later
        // page the rows stay the same.
        pager.addItems(responseData);
        adapter.setUsers(pager.getItems());
        adapter.notifyDataSetChanged();

        titleDescText.setText("(" + pager.getCount() + "人)");
        updateEmptyState();
        // The count label is hidden only for an empty first page. In every other case it shows
        // "(N人)" with the pager's count.
        if (pager.getCurrentPage() == 1 && pager.getCount() == 0) {
            titleDescText.setVisibility(View.GONE);
        }else {
            titleDescText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTopUsersLoaded(List<GuardRankUser> topUser) {
        if (topUser.size() > 0) {
            topUserId = topUser.get(0).getUserId();
            topUserName = topUser.get(0).getNickname();
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // A failed later page steps the page back, so the next load-more asks for the same page
        // again; page 1 stays 1.
        if (pager.getCurrentPage() > 1) {
            pager.setCurrentPage(pager.getCurrentPage() - 1);
        }
        updateEmptyState();
    }

    @Override
    public void onRequestStart() {
        // A new first-page load clears the no-more-data flag, so paging works again after an
        // earlier end or empty state.
        if (pager.getCurrentPage() == 1) {
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRequestFinish() {
        // Stops the footer's loading animation whenever the loader reports that a request has
        // finished.
        refreshLayout.finishLoadMore();
    }

    private void updateEmptyState(){
        // With no rows, load-more is disabled and marked finished, so the footer cannot trigger
        // requests on an empty list; any rows enable it again.
        if (pager.getCount() == 0) {
            //显示空数据提示，隐藏列表
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setNoMoreData(true);
        } else {
            //隐藏空数据提示，显示列表
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pager advances before the request so the loader receives the new page number. The
        // callbacks roll it back if that page fails or comes back empty.
        pager.moveToNextPage();
        getLoader().loadGuardUsers(getFragment(), requestId, anchorId, pager.getCurrentPage());
    }

    @Override
    public void release() {

    }

    @Override
    public void dismiss() {
        // Cancels the requests tagged with this showing's id before the panel closes.
        RequestCenter.cancelRequest(requestId);
        super.dismiss();
    }
}
