/*
 * Shows live rooms in a two-column grid split into a follow section and a recommend section, each
 * headed by a full-width title row. Refresh and load-more set a flag and then ask the presenter
 * for a page from the list's cursor. onDataLoaded uses that flag to either rebuild the list or
 * insert new follows and append recommendations, while itemCount tracks the follow rows under the
 * first title. removeByIds prunes rooms and repairs placeholder and title rows. A timer helper
 * restarts after refresh and resumes after load-more or when scrolling stops, and a header banner
 * advert is set up whenever the fragment becomes visible.
 */
package com.cyvaza.courtship.hnlivelist;

import android.os.Bundle;
import android.text.TextUtils;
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
import syvelio.app.base.template.callback.FragmentVisibleCallback;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshView;
import syvelio.mage.utils.DensityUtils;

import com.cyvaza.courtship.hnlivelist.behavior.RecreationListView;
import com.cyvaza.courtship.hnlivelist.behavior.RoomListOperations;
import com.cyvaza.courtship.hnlivelist.data.RecreationItemList;
import com.cyvaza.courtship.hnlivelist.model.RecreationItem;
import com.cyvaza.courtship.hnlivelist.presenter.LiveListHelper;
import com.cyvaza.courtship.hnlivelist.presenter.RecreationListPresenter;
import com.cyvaza.courtship.hnlivelist.viewholder.HNLiveRecreationEmptyViewHolder;
import com.cyvaza.courtship.hnlivelist.viewholder.HNLiveRecreationFocusEmptyViewHolder;
import com.cyvaza.courtship.hnlivelist.viewholder.HNLiveRecreationListViewHolder;
import com.cyvaza.courtship.hnlivelist.viewholder.HNLiveRecreationTitleListViewHolder;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout;
import com.cyvaza.live.sdk.base.ui.framework.fragment.LiveRefreshLoadMoreFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.advert.gallery.AdvBannerGalleryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HNLiveBlindRecreationListFragmentOld extends LiveRefreshLoadMoreFragment implements RecreationListView, RoomListOperations {

    // 关注直播间数量
    private int itemCount;

    // 正在刷新标记位
    private boolean isRefreshing = false;

    // 正在加载更多标记位
    private boolean isLoadingMore = false;

    // 适配器
    private AdapterForFragment adapter;

    // 列表数据
    private RecreationItemList itemList;

    // Presenter
    private RecreationListPresenter presenter;

    // 错误布局
    private View errorView;

    // 无数据空布局
    private View emptyView;

    // 刷新辅助类
    private LiveListHelper refreshHelper;

    // 标题列表布局类型
    private final int titleType = 0;

    // 关注空数据布局类型
    private final int focusEmptyType = 1;

    // 推荐列表类型
    private final int listType = 2;

    // 空布局类型
    private final int emptyType = 3;

    // banner layout
    private RelativeLayout bannerLayout;
    // 顶部banner
    private AdvBannerGalleryView bannerGallery;
    // banner关闭按钮
    private ImageView bannerCloseView;

    // 头布局
    private View headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list exists from onCreate on; the span lookup, the view-type provider and every data
        // callback read it without a null check.
        itemList = new RecreationItemList();

        // 设置banner
        setVisibleCallback(new FragmentVisibleCallback(this) {
            @Override
            public void onVisible() {
                // This runs on every visible transition, so the advert is requested again each
                // time the fragment is shown.
                setupBanner();
            }

            @Override
            public void onInvisible() {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load-more starts enabled; setNoMoreData later marks when no further pages exist.
        getRefreshLayout().setEnableLoadMore(true);

        // 设置列表底色
        getRecyclerView().setBackgroundColor(getResColor(R.color.live_ui_base_color_ffffff));

        // 创建Presenter
        presenter = new RecreationListPresenter(this);

        // 创建刷新辅助类
        refreshHelper = new LiveListHelper((MageActivity) getActivity(), getClass().getName() + "refrashlist", 60, this);

        // 设置列表两边的间距
        getRecyclerView().setPadding(
                DensityUtils.dp2px(getActivity(), 6.0F),
                DensityUtils.dp2px(getActivity(), 0.0F),
                DensityUtils.dp2px(getActivity(), 6.0F),
                DensityUtils.dp2px(getActivity(), 0.0F));

        // Only the idle state resumes the helper's timer; drag and settle leave it unchanged.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        refreshHelper != null) {
                    refreshHelper.resumeTimer();
                }
            }
        });

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Each row has two spans. Rows carrying title info return 2 and take the full width, while
        // room rows return 1, so rooms pair up two per row between titles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //根据您在仅包含正常项目的列表中的位置，返回该项目应占用的范围数。
                if (((RecreationItem) itemList.get(position)).getTitleInfo() != null) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Title info type 0 maps to the title holder, 1 to the follow-empty holder and 2 to the
        // empty-state holder. Any other type also falls to follow-empty, and rows without title
        // info are room cards.
        adapter = AdapterFactory.create(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                if (((RecreationItem) itemList.get(position)).getTitleInfo() != null) {
                    if (((RecreationItem) itemList.get(position)).getTitleInfo().getType() == 0) {
                        return titleType;
                    } else if (((RecreationItem) itemList.get(position)).getTitleInfo().getType() == 1) {
                        return focusEmptyType;
                    } else if (((RecreationItem) itemList.get(position)).getTitleInfo().getType() == 2) {
                        return emptyType;
                    }
                } else {
                    return listType;
                }
                return focusEmptyType;
            }
        })
                .bindViewHolder(titleType, HNLiveRecreationTitleListViewHolder.class)
                .bindViewHolder(focusEmptyType, HNLiveRecreationFocusEmptyViewHolder.class)
                .bindViewHolder(listType, HNLiveRecreationListViewHolder.class)
                .bindViewHolder(emptyType, HNLiveRecreationEmptyViewHolder.class)
                .setDataList(itemList)
                .build();
        return adapter;
    }

    @Override
    public View createErrorView(PageStatusLayout mStatusLayout) {
        // The error view is kept in errorView because onDataEmpty posts its delayed switch to the
        // empty layout through it; a tap calls reload.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, mStatusLayout, false);
        TextView tvNoDesc = (TextView) errorView.findViewById(R.id.tv_no_desc);
        ImageView imageView = (ImageView) errorView.findViewById(R.id.iv_no_data);
        imageView.setImageResource(R.drawable.live_hn_common_error_icon);
        tvNoDesc.setText("页面走丢了～");
        errorView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                reload();
            }
        });
        return errorView;
    }

    @Override
    public View createEmptyView(PageStatusLayout mStatusLayout) {
        // Uses the same layout as the error view with an empty icon and text; a tap also calls
        // reload.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_error_layout, mStatusLayout, false);
        TextView tvNoDesc = (TextView) emptyView.findViewById(R.id.tv_no_desc);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_no_data);
        imageView.setImageResource(R.drawable.live_hn_common_empty_icon);
        tvNoDesc.setText("暂时没有内容哦～");
        emptyView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                reload();
            }
        });
        return emptyView;
    }

    @Override
    public void addHeaderView(FrameLayout frameLayout) {
        // Keeps the banner views in fields for setupBanner. If the fragment becomes visible before
        // this runs, setupBanner finds them null and skips the advert.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_hn_ui_blind_list_title, frameLayout, false);

        // 盲盒列表标题布局
        RelativeLayout liveUiHnTitleLayout = (RelativeLayout) findView(headerView, R.id.live_ui_hn_title_layout);

        // banner layout
        bannerLayout = (RelativeLayout) findView(headerView, R.id.live_hn_header_banner_layout);
        // 顶部banner
        bannerGallery = (AdvBannerGalleryView) headerView.findViewById(R.id.live_hn_header_banner);
        // banner关闭按钮
        bannerCloseView = (ImageView) headerView.findViewById(R.id.live_ui_over_advert_close);

        // 隐藏banner和标题布局
        bannerGallery.setVisibility(View.GONE);
        // The gallery and the title both start hidden; only the advert's onShown callback makes
        // the gallery visible, and nothing here shows the title.
        liveUiHnTitleLayout.setVisibility(View.GONE);

        frameLayout.addView(headerView);
    }

    /**
     * The flag is set before the request so that onDataLoaded appends rather than rebuilds. The
     * cursor is kept, so the next page continues from the last room loaded.
     */
    @Override
    public void onLoadMore(@NonNull RefreshView refreshLayout) {
        // 瞬间将加载更多标记位设为true
        isLoadingMore = true;

        // 请求数据
        requestData();
    }

    /**
     * Clearing the no-more-data state and the cursor makes the request start from the first page.
     * Seeing isRefreshing, onDataLoaded then replaces the whole list.
     */
    @Override
    public void onRefresh(@NonNull RefreshView refreshLayout) {
        // 重置没有更多数据的状态
        setNoMoreData(false);

        // 瞬间将刷新标记位设为true
        isRefreshing = true;

        // 重置游标
        itemList.setCursor("");

        // 请求数据
        requestData();
    }

    /**
     * 设置顶部banner广告
     */
    private void setupBanner() {
        // 正在直播不显示
        if (!LiveSdkManager.getInstance().isLiving()) {
            // 顶部banner
            if (bannerGallery != null) {
                // Loads the advert for this fragment under a fixed slot key. The whole block is
                // skipped while the live SDK reports an active live session.
                bannerGallery.loadAdvert(HNLiveBlindRecreationListFragmentOld.this, "my_supei_01");
                // Load failure and hide both collapse the gallery, while shown expands it. The
                // close button follows whether the advert is currently shown.
                bannerGallery.setAdvertShowStatusListener(new LiveUIBaseBillBoardLayout.AdvertStatusListener() {
                    @Override
                    public void onLoadFailed() {
                        // 加载失败
                        bannerGallery.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHidden() {
                        // 隐藏广告
                        bannerGallery.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShown() {
                        // 显示广告
                        bannerGallery.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowChanged(boolean currentIsShown) {
                        if (currentIsShown) {
                            // 广告是否显示 显示
                            bannerCloseView.setVisibility(View.VISIBLE);
                        } else {
                            // 广告是否显示 隐藏
                            bannerCloseView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // 关闭广告按钮
            if (bannerCloseView != null) {
                // Closing hides the whole banner layout, not just the gallery, and tells the
                // gallery to close its advert. Nothing in this class makes the layout visible
                // again.
                bannerCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerLayout.setVisibility(View.GONE);
                        bannerCloseView.setVisibility(View.GONE);
                        bannerGallery.closeAdvert();
                    }
                });
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Cursor and page come from itemList. Callers must set their flag first, and a refresh
        // must also reset the cursor, before calling this.
        presenter.loadRecreationList(this, itemList.getCursor(), itemList.getPage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter解除
        presenter = null;
        // Drops the presenter, cancels the helper's timer and releases every row when the fragment
        // is destroyed.
        if (refreshHelper != null) {
            refreshHelper.cancelTimer();
        }
        // 清除所有数据
        itemList.release();
    }

    @Override
    public void onDataLoaded(List<RecreationItem> data, List<RecreationItem> dataFollow, List<RecreationItem> dataRecommend) {
        // All work runs inside this try block. An exception is printed and swallowed, leaving the
        // list as far as the update got, possibly without notifying the adapter.
        try {
            // 刷新时重置关注数量
            if (isRefreshing) {
                // itemCount counts follow rows across pages: a refresh restarts it at zero, and
                // load-more adds this page's follows.
                itemCount = 0;
            }
            itemCount += dataFollow.size();

            // A refresh throws away the old rows and rebuilds: the follow title goes at index 0,
            // then a follow-empty placeholder when there are no follows, then every row of data.
            // The recommend title is later inserted at itemCount + 1, so those positions rely on
            // data listing follows before recommendations.
            if (isRefreshing) {
                // 停止刷新
                stopRefresh();

                // 刷新标记位设为false
                isRefreshing = false;

                // 清除旧数据
                itemList.clear();

                // 是否有数据
                if (data.size() > 0) {
                    // 1.关注(添加标题)
                    RecreationItem itemTitleFocus = new RecreationItem();
                    RecreationItem.RecreationItemInfo itemInfoFocus = new RecreationItem.RecreationItemInfo();
                    itemInfoFocus.setTitle("您关注的");
                    itemTitleFocus.setTitleInfo(itemInfoFocus);
                    itemList.add(itemTitleFocus);

                    // 如果关注列表为空 添加关注空布局
                    if (itemCount == 0) {
                        RecreationItem itemEmptyFocus = new RecreationItem();
                        RecreationItem.RecreationItemInfo itemInfoFocusEmpty = new RecreationItem.RecreationItemInfo();
                        itemInfoFocusEmpty.setType(1);
                        itemEmptyFocus.setTitleInfo(itemInfoFocusEmpty);
                        itemList.add(itemEmptyFocus);
                    }

                    // 添加数据
                    itemList.addAll(data);

                    setNoMoreData(false);
                } else {
                    // 说明没有数据
                    // 1.关注(添加标题)
                    RecreationItem itemTitle = new RecreationItem();
                    // With no data, the list becomes the follow title plus the type 2 empty-state
                    // row, and paging stops.
                    RecreationItem.RecreationItemInfo itemInfoFocus = new RecreationItem.RecreationItemInfo();
                    itemInfoFocus.setTitle("您关注的");
                    itemTitle.setTitleInfo(itemInfoFocus);
                    itemList.add(itemTitle);

                    // 2.显示缺省页
                    RecreationItem itemEmpty = new RecreationItem();
                    RecreationItem.RecreationItemInfo itemInfoEmpty = new RecreationItem.RecreationItemInfo();
                    itemInfoEmpty.setType(2);
                    itemEmpty.setTitleInfo(itemInfoEmpty);
                    itemList.add(itemEmpty);
                    adapter.notifyDataSetChanged();
                    // true 表示没有更多的了
                    setNoMoreData(true);
                }

                // Only a refresh restarts the timer; the load-more branch below only resumes it.
                if (refreshHelper != null) {
                    refreshHelper.restartTimer();
                }

            } else if (isLoadingMore) {
                // 停止加载更多
                stopLoadMore();

                // 加载更多标记位设为false
                isLoadingMore = false;

                // 由于数据是追加上去的所以不需要进行删除操作
                if (data.size() > 0) {
                    // 添加关注数据
                    if (dataFollow.size() > 0) {
                        // When the page's follow count equals itemCount, these are the first
                        // follows, so the follow-empty placeholder at index 1 is replaced.
                        // Otherwise the insert index comes from itemCount, which already includes
                        // this page, plus one for the title row. For example, 3 earlier follows
                        // plus 2 new give itemCount 5 and index 4.
                        if (dataFollow.size() == itemCount) {
                            // 这个表示之前没有关注了
                            itemList.remove(1);
                            itemList.addAll(1, dataFollow);
                        } else {
                            itemList.addAll((itemCount - dataFollow.size() + 1), dataFollow);
                        }
                    }
                    // 添加推荐数据
                    if (dataRecommend.size() > 0) {
                        // Recommendations always go at the end, after any follows inserted above.
                        itemList.addAll(dataRecommend);
                    }
                } else {
                    // An empty page ends paging and leaves the rows as they are.
                    setNoMoreData(true);
                }

                if (refreshHelper != null) {
                    refreshHelper.resumeTimer();
                }
            }

            // 添加“精彩推荐”标题（尚未添加且有推荐数据）
            if (!itemList.hasRecommendTitle() && dataRecommend.size() > 0) {
                RecreationItem itemTitle2 = new RecreationItem();
                RecreationItem.RecreationItemInfo itemInfo2 = new RecreationItem.RecreationItemInfo();
                itemInfo2.setTitle("精彩推荐");
                itemTitle2.setTitleInfo(itemInfo2);
                // With 3 follows, rows 0 to 3 hold the title and the follows, so the recommend
                // title goes at index 4. With none, row 0 is the title and row 1 the placeholder,
                // so it goes at index 2. The flag set below stops a second title from being added.
                if (itemCount > 0) {
                    itemList.add((itemCount + 1), itemTitle2);
                } else {
                    itemList.add(2, itemTitle2);
                }

                // 属性设为true
                itemList.setHasRecommendTitle(true);
            }

            if (data != null && data.size() > 0) {
                // The next cursor is the room id of the last row in data, converted to a string. A
                // page ending in room 42 makes the next request send "42".
                itemList.setCursor(data.get(data.size() - 1).getLiveInfo().getRoom().getRoomId() + "");
            }

            // 数据更新
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDataEmpty() {
        // 清除之前的关注和推荐数据列表
        if (itemList.getItems().size() > 0) {
            itemList.clear();
            adapter.notifyDataSetChanged();
        }

        // 停止刷新或加载更多
        if (isRefreshing) {
            isRefreshing = false;
            stopRefresh();
        } else if (isLoadingMore) {
            isLoadingMore = false;
            stopLoadMore();
        }

        // 延迟显示空布局
        if (errorView != null) {
            // The empty layout appears 1000 ms later through the error view's queue. If
            // createErrorView has not run, errorView is null and the empty layout is not shown
            // here.
            errorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmptyLayout();
                }
            }, 1000);
        }
    }

    @Override
    public String getRoomIds() {
        // Joins the ids of rows that have a room, separated by commas, with the trailing comma
        // trimmed. An empty or null list returns "".
        if (itemList != null && itemList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < itemList.size(); i++) {
                if (((RecreationItem) itemList.get(i)).getLiveInfo().getRoom() != null
                        && !TextUtils.isEmpty(((RecreationItem) itemList.get(i)).getLiveInfo().getRoom().getRoomId() + "")) {
                    builder.append(((RecreationItem) itemList.get(i)).getLiveInfo().getRoom().getRoomId() + ",");
                }
            }
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Flags are checked before scroll state, so a refresh reports 2 even while the list is moving.
     */
    @Override
    public int getRefreshState() {
        // 检查当前的状态是什么：0无状态 1停止 2刷新中 3 加载更多 4滑动、点击
        if (isRefreshing) {
            return 2;
        } else if (isLoadingMore) {
            return 3;
        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                || getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return 4;
        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return 1;
        }
        return 0;
    }

    @Override
    public void removeByIds(final ArrayList<String> ids) {
        // The whole repair runs inside this try block; any exception is printed and swallowed.
        try {
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    if (itemList != null && itemList.size() > 0) {
                        itemList.removeByRoomId(ids.get(i));
                    }
                }

                // Counts are refreshed after all removals because the checks below read
                // getRecommendCount and getFollowCount.
                itemList.updateCount();

                // 推荐数据全部被删除后移除推荐标题
                if (itemList.hasRecommendTitle() && itemList.getRecommendCount() == 0) {
                    // The recommend title is taken from the last index, where it sits once no
                    // recommendation rows follow it.
                    itemList.remove((itemList.size() - 1));
                }

                // 只剩标题和关注空布局时移除关注空布局
                if (itemList.size() == 2 && ((RecreationItem) itemList.get(1)).getTitleInfo() != null
                        && ((RecreationItem) itemList.get(1)).getTitleInfo().getType() == 1) {
                    itemList.remove((itemList.size() - 1));
                }

                // 没有关注数据时添加关注空布局
                if (itemList.getFollowCount() == 0 && itemList.size() > 1 &&
                        ((RecreationItem) itemList.get(1)).getTitleInfo().getType() != 1) {
                    RecreationItem itemEmptyFocus = new RecreationItem();
                    RecreationItem.RecreationItemInfo itemInfoFocusEmpty = new RecreationItem.RecreationItemInfo();
                    itemInfoFocusEmpty.setType(1);
                    itemEmptyFocus.setTitleInfo(itemInfoFocusEmpty);
                    itemList.add(1, itemEmptyFocus);
                }

                // 如果全部直播间都被删除了显示空布局
                if (itemList.size() == 1) {
                    RecreationItem itemTitle = new RecreationItem();
                    RecreationItem.RecreationItemInfo itemInfoFocus = new RecreationItem.RecreationItemInfo();
                    itemInfoFocus.setType(2);
                    itemTitle.setTitleInfo(itemInfoFocus);
                    itemList.add(itemTitle);
                    setNoMoreData(true);
                }

                // 更新关注数量
                itemCount = itemList.getFollowCount();

                // 展示新的数据
                if (getRecyclerView() != null) {
                    // The adapter is notified once, 32 ms later through the view's message queue
                    // and after all repairs; nothing is posted if the view is null.
                    getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 32);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Raw JSON responses are ignored here.
     */
    @Override
    public void onJsonResponse(JSONObject response) {

    }
}
