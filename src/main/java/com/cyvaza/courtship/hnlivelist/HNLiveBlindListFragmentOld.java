/*
 * Shows live rooms in a two-column grid with pull-to-refresh and load-more, fetching pages through
 * RoomPresenter and receiving them through the LiveDataCallback methods. onRefresh and onLoadMore
 * set the isRefreshing or isLoadingMore flag and call requestPage. The callbacks onDataLoaded,
 * onLoadCompleted and onLoadEmpty read those flags to decide whether to replace, extend or clear
 * listData, and then clear the flags. listData holds both the items and the paging cursor, and the
 * adapter reads it directly, so each change is followed by notifyDataSetChanged. The title bar and
 * header billboard depend on the isSinglePage argument and the channel, and the billboard advert
 * is loaded each time the page is shown. A LiveListHelper receives this fragment as its
 * RoomIdsCallback to read room ids and list state and remove rooms.
 */
package com.cyvaza.courtship.hnlivelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.SingleClickListener;
import syvelio.app.base.template.listener.PageStateListener;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.hnlivelist.callback.RoomIdsCallback;
import com.cyvaza.courtship.hnlivelist.model.BlindListData;
import com.cyvaza.courtship.hnlivelist.presenter.LiveListHelper;
import com.cyvaza.courtship.hnlivelist.presenter.RoomPresenter;
import com.cyvaza.courtship.hnlivelist.viewholder.HNLiveBlindListViewHolderOld;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout;
import com.cyvaza.live.sdk.base.ui.data.bean.LiveLoadResult;
import com.cyvaza.live.sdk.base.ui.data.bean.LiveListItem;
import com.cyvaza.live.sdk.base.ui.data.listener.LiveDataCallback;
import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.state.LiveRoomStateManager;
import com.cyvaza.live.sdk.base.ui.widget.LiveGridSpacingItemDecoration;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.advert.LiveUIHNBillBoardLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播列表页面（旧版）
 */

public class HNLiveBlindListFragmentOld extends LiveRefreshLoadMoreFragment implements LiveDataCallback, RoomIdsCallback {
    /**
     * Read from the "orderSource" argument in onCreate and overwritten through setOrderSource.
     */
    public String orderSource;

    /**
     * Used only for a refresh, where requestPage also resets the cursor; every later page uses
     * PAGE_SIZE.
     */
    public static final int INITIAL_PAGE_SIZE = 20;// 首次加载数量
    public static final int PAGE_SIZE = 20;  // 每加载一次数量

    // 列表适配器，以及展示列表的数据源
    private AdapterForFragment adapter;
    /**
     * Holds the displayed items and the paging cursor. createAdapter binds it as the adapter's
     * data source, which relies on onCreate having created it first, and onDestroy releases it.
     */
    private BlindListData listData;

    // 数据获取器
    private RoomPresenter roomPresenter;

    // 是否处于下拉刷新的状态
    private boolean isRefreshing = false;

    // 是否处于上拉加载的状态
    private boolean isLoadingMore = false;


    // 错误提示界面
    private View errorView;

    // 空白提示界面
    private View emptyStateView;

    // 标题View
    private View titleView;

    // 广告牌
    private LiveUIHNBillBoardLayout billBoard;

    /**
     * Built in onActivityCreated, then told when a refresh lands and when the list is idle after
     * scrolling or after load-more.
     */
    private LiveListHelper refreshHelper;

    // 广告牌关闭按钮
    private ImageView advertCloseButton;

    // 广告层
    private RelativeLayout bannerLayout;

    // 是否单独成页（显示标题栏），默认为true
    private boolean isSinglePage = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before createAdapter runs, because the adapter is built directly on this
        // instance.
        listData = new BlindListData();

        // The billboard is set up again every time the page becomes visible, and nothing is done
        // when it is hidden.
        setPageStateListener(new PageStateListener(this) {
            @Override
            public void onPageShow() {
                setupBillBoard();
            }

            @Override
            public void onPageHide() {

            }
        });

        // 读取外部传入的来源标记和单页标记
        if (getArguments() != null) {
            orderSource = getArguments().getString("orderSource");
            // If the argument is absent the page defaults to standalone mode, which shows its own
            // title bar.
            isSinglePage = getArguments().getBoolean("isSinglePage", true);
        }


        if (!StringUtils.isEmpty(LiveSdkManager.getInstance().getLiveRoomConfig()) && !LiveRoomStateManager.getInstance().isInitialized()) {
            LiveRoomStateManager.getInstance().init(LiveSdkManager.getInstance().getLiveRoomConfig());
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRefreshLayout().setEnableOverScroll(true);

        // 修改列表背景色和增加间距
        getRecyclerView().setBackgroundColor(getResColor(R.color.live_ui_base_color_ffffff));
        // The span count 2 matches the two-column GridLayoutManager in createLayoutManager, and
        // the gap is 12 dp converted to pixels for the device.
        getRecyclerView().addItemDecoration(
                new LiveGridSpacingItemDecoration(2, DisplayUtils.dp2px(getActivity(), 12.0F), 12, true));

        // 初始化请求器
        roomPresenter = new RoomPresenter(this);
        // The key is built from the runtime class name, and this fragment is passed as the
        // RoomIdsCallback.
        refreshHelper = new LiveListHelper((MageActivity) getActivity(), getClass().getName() + "refrashlist", 60, this);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (refreshHelper != null) {
                        refreshHelper.onListIdle();
                    }
                }
            }
        });

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The provider returns 0 for every position, so every row is bound by
        // HNLiveBlindListViewHolderOld.
        adapter = AdapterFactory.create(this, new ViewTypeProvider() {
                    @Override
                    public int getViewType(int index) {
                        return 0;
                    }
                }
        ).registerViewHolder(0, HNLiveBlindListViewHolderOld.class).setDataSource(listData).build();
        return adapter;
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        // The error view is kept in a field because onLoadEmpty uses it to post the delayed switch
        // to the empty page. Tapping it calls reload().
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, layout, false);
        TextView tv_no_desc = (TextView) errorView.findViewById(R.id.tv_no_desc);
        ImageView iv_no_data = (ImageView) errorView.findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(R.drawable.live_hn_common_error_icon);
        tv_no_desc.setText("页面走丢了～");
        errorView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reload();
            }
        });
        return errorView;
    }

    @Override
    public boolean canLoadMore() {
        return !HNLiveRoomListFragment.entertainmentRefresh;
    }

    @Override
    public View createEmptyView(PageStatusLayout layout) {
        // Uses the same layout as the error view with a different icon and text, and tapping it
        // also calls reload().
        emptyStateView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, layout, false);
        TextView tv_no_desc = (TextView) emptyStateView.findViewById(R.id.tv_no_desc);
        ImageView iv_no_data = (ImageView) emptyStateView.findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(R.drawable.live_hn_common_empty_icon);
        tv_no_desc.setText("暂时没有内容哦～");
        emptyStateView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reload();
            }
        });
        return emptyStateView;    }

    /**
     * Handles three cases. In standalone mode on the HN channel it shows the full title with a
     * create button and banner. In standalone mode on other channels it shows a simpler title
     * whose back button finishes the activity, and the billboard fields stay null, so
     * setupBillBoard does nothing. In embedded mode the HN title is inflated with the title bar
     * hidden, but the banner views are still wired.
     */
    @Override
    public void initTitleLayout(FrameLayout frameLayout) {
        if (isSinglePage) {
            if (LiveSdkManager.getInstance().isHnChannel()) {
                titleView = LayoutInflater.from(getActivity()).inflate(R.layout.live_hn_ui_blind_list_title, frameLayout, false);
                RelativeLayout live_ui_hn_title_layout = findView(titleView, R.id.live_ui_hn_title_layout);
                TextView live_hn_create_live_btn = findView(titleView, R.id.live_hn_live_room_create_btn);

                bannerLayout = findView(titleView, R.id.live_hn_header_banner_layout);
                billBoard = titleView.findViewById(R.id.live_hn_header_banner);
                advertCloseButton = titleView.findViewById(R.id.live_ui_over_advert_close);

                // The billboard starts hidden and becomes visible only through onAdvertShown in
                // setupBillBoard.
                billBoard.setVisibility(View.GONE);

                live_ui_hn_title_layout.setVisibility(View.VISIBLE);

                frameLayout.addView(titleView);

                live_hn_create_live_btn.setVisibility(View.VISIBLE);
                live_hn_create_live_btn.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The tap is recorded with the event tracker before the jump to the
                        // "hn_startLive" route.
                        LiveSdkManager.getInstance().getEventTracker().onEvent(getActivity(), "xq_create", "", "");
                        JumpBuilder.create("hn_startLive").go(getActivity());
                    }
                });
            }
            else {
                titleView = LayoutInflater.from(getActivity()).inflate(R.layout.live_hn_ui_blind_list_title_for_jy, frameLayout, false);
                TextView live_hn_ui_list_title_for_jy_tv = findView(titleView, R.id.live_hn_ui_list_title_for_jy_title);
                TextView live_hn_ui_list_title_for_jy_back = findView(titleView, R.id.live_hn_ui_list_title_for_jy_back);
                live_hn_ui_list_title_for_jy_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
                frameLayout.addView(titleView);
            }
        } else {
            titleView = LayoutInflater.from(getActivity()).inflate(R.layout.live_hn_ui_blind_list_title, frameLayout, false);
            RelativeLayout live_ui_hn_title_layout = findView(titleView, R.id.live_ui_hn_title_layout);
            bannerLayout = findView(titleView, R.id.live_hn_header_banner_layout);
            billBoard = titleView.findViewById(R.id.live_hn_header_banner);
            advertCloseButton = titleView.findViewById(R.id.live_ui_over_advert_close);

            billBoard.setVisibility(View.GONE);
            live_ui_hn_title_layout.setVisibility(View.GONE);
            frameLayout.addView(titleView);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The flag tells onDataLoaded and the other callbacks to append to the list instead of
        // replacing it.
        isLoadingMore = true;
        requestPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears any earlier no-more-data state, such as the one set after a failed load-more, so
        // paging works again after a refresh.
        setNoMoreData(false);
        isRefreshing = true;
        requestPage();
    }


    /**
     * 初始化广告牌
     */
    private void setupBillBoard() {
        // When adverts are disabled it returns before the close button gets a listener.
        if (LiveSdkManager.getInstance().isAdvertDisabled()) {
            return;
        }
        // 加载本页面的广告
        if (billBoard != null) {

            // For any source type other than 3 the billboard is hidden and no advert is requested.
            if (LiveSdkManager.getInstance().getSourceType() != 3) {
                billBoard.setVisibility(View.GONE);
                return;
            }

            // Requests the advert for the "my_supei_01" slot; the listener below then shows or
            // hides the billboard and its close button as the advert's state changes.
            billBoard.loadAdvert(this, "my_supei_01");
            billBoard.setAdvertShowStatusListener(new LiveUIBaseBillBoardLayout.AdvertStatusListener() {

                @Override
                public void onAdvertFailed() {
                    billBoard.setVisibility(View.GONE);
                }

                @Override
                public void onAdvertClosed() {
                    billBoard.setVisibility(View.GONE);
                }

                @Override
                public void onAdvertShown() {
                    billBoard.setVisibility(View.VISIBLE);
                }

                // 是否显示关闭按钮
                @Override
                public void onCloseButtonChanged(boolean flag) {
                    if (flag) {
                        advertCloseButton.setVisibility(View.VISIBLE);
                    } else {
                        advertCloseButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Closing hides the whole banner layout, not just the billboard, and then reports the
        // adverts that were shown.
        if (advertCloseButton != null) {
            advertCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerLayout.setVisibility(View.GONE);
                    advertCloseButton.setVisibility(View.GONE);
                    billBoard.reportShownAdverts();
                }
            });
        }
    }

    /**
     * 开始请求数据
     */
    private void requestPage() {

        // A refresh restarts from an empty cursor with INITIAL_PAGE_SIZE, while load-more reuses
        // the cursor stored by the last onDataLoaded. For example, a refresh requests ("", 20); if
        // the reply's cursor is "c1", the next load-more requests ("c1", 20).
        if (isRefreshing) {
            listData.setCursor("");
            listData.setPageSize(INITIAL_PAGE_SIZE);
        } else {
            listData.setPageSize(PAGE_SIZE);
        }

        // 开始请求数据
        roomPresenter.loadRoomList(this, listData.getCursor(), listData.getPageSize(), "");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped before the helper is destroyed and listData is
        // released.
        roomPresenter = null;
        if (refreshHelper != null) {
            refreshHelper.destroy();
        }
        listData.release();
    }

    /**
     * 下拉刷新或上拉加载的数据返回
     */
    @Override
    public void onDataLoaded(LiveLoadResult loadResult, String cursor, List<LiveListItem> itemArray) {
        // 下拉刷新结束
        if (isRefreshing) {
            finishRefresh();
            isRefreshing = false;
            // An empty refresh result keeps the rows already shown; the list is replaced only when
            // new items arrive.
            if (itemArray.size() != 0) {
                listData.clear();
                listData.addAll(itemArray);
            }
            if (refreshHelper != null) {
                refreshHelper.onRefreshed();
            }
        }
        // 上拉加载结束
        else if (isLoadingMore) {
            finishLoadMore();
            isLoadingMore = false;
            // New items are appended after the existing ones, and then the helper is told the list
            // is idle.
            if (itemArray.size() != 0) {
                listData.addAll(itemArray);
            }
            if (refreshHelper != null) {
                refreshHelper.onListIdle();
            }
        }
        // The returned cursor is stored whichever branch ran, and requestPage uses it for the next
        // page.
        listData.setCursor(cursor);

        // 刷新列表
        adapter.notifyDataSetChanged();
    }

    /**
     * 来源
     */
    @Override
    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    @Override
    public void onLoadCompleted(LiveLoadResult loadResult) {
        // 下拉刷新失败
        if (isRefreshing) {
            // A failed refresh clears any rows already shown before the error page is displayed.
            if (listData.getList().size() > 0) {
                listData.clear();
                adapter.notifyDataSetChanged();
            }
            // 下拉刷新状态
            isRefreshing = false;
            finishRefresh();
            showErrorPage();
        }

        // 加载错误
        else if (isLoadingMore) {
            // A failed load-more keeps the current rows but marks the list as having no more data,
            // which lasts until the next onRefresh.
            finishLoadMore();
            isLoadingMore = false;
            setNoMoreData(true);
        }

        // 刷新列表
        adapter.notifyDataSetChanged();
    }

    /**
     * 空数据展示
     */
    @Override
    public void onLoadEmpty() {

        // Empty data always clears the list, whichever request was running, and then ends the
        // active refresh or load-more state.
        if (listData.getList().size() > 0) {
            listData.clear();
            adapter.notifyDataSetChanged();
        }

        if (isRefreshing) {
            isRefreshing = false;
            finishRefresh();
        } else if (isLoadingMore) {
            isLoadingMore = false;
            finishLoadMore();
        }

        // The empty page is shown 1000 ms later, and only if createErrorView has already created
        // the error view.
        if (errorView != null) {
            errorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmptyPage();
                }
            }, 1000);
        }
    }

    @Override
    public String getRoomIds() {
        if (listData != null && listData.getSize() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < listData.getSize(); i++) {
                // Only items of type 2, 5 or 6 contribute their room id. For example, types [2, 1,
                // 5] with ids a, b, c give "a,c" once the trailing comma is removed below.
                if (2 == listData.getItem(i).getType() ||
                        5 == listData.getItem(i).getType() ||
                        6 == listData.getItem(i).getType()) {

                    sb.append(listData.getItem(i).getLiveRoom().getRoomId()).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            return sb.toString();
        }
        return "";
    }

    @Override
    public int getListState() {
        // The checks run in order, so an active refresh (2) or load-more (3) outranks any scroll
        // state; dragging or settling gives 4, idle gives 1, and anything else gives 0.
        if (isRefreshing) {
            return 2;
        } else if (isLoadingMore) {
            return 3;
        } else if ((this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) || (this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
            return 4;
        } else if (this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return 1;
        }
        return 0;
    }


    @Override
    public void removeItems(ArrayList<String> roomIdArr) {
        // Each id is removed from listData in turn, and a single redraw follows only when at least
        // one id was given.
        if (roomIdArr != null && roomIdArr.size() > 0) {
            for (int i = 0; i < roomIdArr.size(); i++) {
                if (listData != null && listData.getSize() > 0) {
                    listData.removeByRoomId(roomIdArr.get(i));
                }
            }
            if (getRecyclerView() != null) {
                // One notifyDataSetChanged is posted 32 ms later rather than one per removed id;
                // it is skipped if the RecyclerView is gone.
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 32);
            }
        }
    }

    @Override
    public void onItemClicked(LiveListItem item) {
    }

    @Override
    public void onJsonReceived(JSONObject jsonObject) {

    }
}
