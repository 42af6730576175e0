/*
 * Shows a room's online users in an embedded bottom panel with pull-to-refresh and paged loading.
 * setupContent binds the views, builds the list adapter over a LiveChatSettings data source,
 * creates the RoomRankRequest and asks for the first page, and the results come back through the
 * LiveRoomCallback methods. The shared state is the data source's page counter and its setEnabled2
 * flag: the flag is true for a refresh, so onUsersUpdated replaces the rows, and false for a
 * load-more, so rows are appended. The list stops growing once it holds 100 rows.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.loadmore.LoadMoreAdapter;
import mage.framework.loadmore.LoadMoreBuilder;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder.FLLiveOnlineNumberViewHolder;
import com.cyvaza.courtship.R;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.live.room.user.LiveUserHolder;
import app.live.callback2.LiveRoomCallback;
import app.live.settings.LiveChatSettings;
import live.room.request.RoomRankRequest;

import java.util.List;

/**
 * 在线用户面板
 */

public class FLLiveOnlineNumberPanel extends EmbedBottomPanel implements OnRefreshListener, LoadMoreAdapter.OnLoadMoreListener, LiveRoomCallback {

    /**
     * 页面加载状态
     */
    private PageStatusLayout statusLayout;

    /**
     * Supplies the activity for the panel and the layout manager, and is handed to the adapter and
     * to every request.
     */
    private MageFragment fragment;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    /**
     * 请求接口
     */
    private RoomRankRequest presenter;

    /**
     * 数据管理器
     */
    private LiveChatSettings dataManager;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 列表适配器
     */
    private AdapterForFragment adapter;

    /**
     * 加载更多适配器
     */
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * 标题
     */
    private String title;

    /**
     * Sent unchanged with the source and the current page on each request.
     */
    private String roomId;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Read in bindViews to show or hide the close button.
     */
    private Boolean showClose;

    private String source;

    /**
     * The constructors only store their arguments; views, list and request are set up later in
     * setupContent.
     */
    public FLLiveOnlineNumberPanel(@NonNull MageFragment fragment, String title, String roomId, boolean showClose, String source) {
        super(fragment.requireActivity());

        this.fragment = fragment;
        this.title = title;
        this.roomId = roomId;
        this.showClose = showClose;
        this.source = source;
    }

    public FLLiveOnlineNumberPanel(MageFragment fragment, AttributeSet attrs, String title, String roomId, boolean showClose, String source) {
        super(fragment.requireActivity(), attrs);

        this.fragment = fragment;
        this.title = title;
        this.roomId = roomId;
        this.showClose = showClose;
        this.source = source;
    }

    public FLLiveOnlineNumberPanel(MageFragment fragment, AttributeSet attrs, int defStyleAttr, String title, String roomId, boolean showClose, String source) {
        super(fragment.requireActivity(), attrs, defStyleAttr);

        this.fragment = fragment;
        this.title = title;
        this.roomId = roomId;
        this.showClose = showClose;
        this.source = source;
    }

    private void requestData() {
        // Refresh and load-more share this path, and the page number in dataManager decides which
        // slice is fetched.
        presenter.loadOnlineUsers(fragment, source, roomId, dataManager.getPage());
    }

    private void setupList() {

        // 数据管理器
        dataManager = new LiveChatSettings();

        refreshLayout.setOnRefreshListener(this);
        // Paging is driven by the LoadMoreAdapter footer rather than the refresh layout's own
        // load-more.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setTag("online_number_refresh_target");
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.requireActivity()));

        // 适配器
        adapter = AdapterFactory.createFragmentAdapter(fragment, new ItemProvider() {

            // Every row uses view type 0, which matches the single holder registered below.
            @Override
            public int getItemType(int position) {
                return 0;
            }

        })
                .setDataSource(dataManager)
                .registerViewHolder(0, FLLiveOnlineNumberViewHolder.class)
                .build();

        // 包装出加载更多并绑定到列表
        loadMoreAdapter = LoadMoreBuilder.with(adapter)
                .setFooterView(2131493082)
                .setShowNoMoreEnabled(false)
                .setShowNoMore(false)
                .setListener(this)
                .into(recyclerView);

    }

    private void bindViews() {
        closeButton = findViewById(R.id.live_room_press_list_close_button);
        titleView = findViewById(R.id.live_room_press_list_title_view);
        statusLayout = findViewById(R.id.live_room_press_list_status_layout);
        refreshLayout = findViewById(R.id.live_room_press_list_refresh_layout);
        recyclerView = findViewById(R.id.live_room_press_list_recycler_view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });

        // Only the visibility depends on showClose; the back and close callbacks dismiss the panel
        // either way.
        if (showClose) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
    }

    private void showEmptyView() {

        // Replaces whatever the status layout held with the empty-state view; this runs after a
        // failed request or after a refresh that ends through onFinish.
        statusLayout.removeAllViews();

        View view = View.inflate(getContext(), 2131493070, null);

        ImageView imageView = view.findViewById(R.id.smtt_checkin_empty_image_view);
        imageView.setImageResource(2131230996);

        TextView textView = view.findViewById(R.id.smtt_checkin_empty_message_view);
        textView.setText("暂无送礼在线用户");

        statusLayout.addView(view);
    }

    @Override
    public void setupContent() {
        bindViews();
        setupList();

        // titleView exists only after bindViews, so this line must follow it.
        titleView.setText(title);

        // Created before requestData runs, and after setupList has created dataManager, so the
        // first request finds both ready.
        presenter = new RoomRankRequest(this);

        // 默认先是正在刷新的状态
        dataManager.setEnabled2(true);
        // The refresh flag set just above makes the first response replace rows instead of
        // appending them.
        requestData();
    }

    @Override
    public int getContentLayoutId() {
        return 2131493083;
    }

    @Override
    public void onLoadMore(LoadMoreAdapter.Enabled loadMoreHolder) {
        // 先禁止加载更多
        loadMoreHolder.setLoadMoreEnabled(false);

        // Disabling the footer first stops a second trigger while this page is pending, and
        // clearing the refresh flag makes the response append.
        dataManager.setEnabled2(false);
        requestData();
    }

    @Override
    public void release() {

    }

    @Override
    public void showError(int requestCode, String message) {
        // Every failure ends in the empty state, whatever its requestCode.
        showEmptyView();
    }

    @Override
    public void onFinish() {
        // With the refresh flag set, the header closes and the empty view is shown. In load-more
        // mode the footer is marked finished and switched off, so no further page is requested.
        if (dataManager.isEnabled2()) {

            refreshLayout.closeHeaderOrFooter();
            showEmptyView();

        } else {

            loadMoreAdapter.setLoadMoreFinished(true);
            loadMoreAdapter.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUsersUpdated(List<LiveUserHolder> users) {
        // On a refresh the old rows are cleared before the new page is considered.
        if (dataManager.isEnabled2()) {
            dataManager.clear();
            refreshLayout.closeHeaderOrFooter();
        }

        // Example: a first page of 7 users, fewer than 10, means there is no later page, so
        // loading more is switched off. Otherwise the footer is only marked finished.
        if (dataManager.getPage() == 1 && users.size() < 10) {
            loadMoreAdapter.setLoadMoreFinished(true);
            loadMoreAdapter.setLoadMoreEnabled(false);
        } else {
            loadMoreAdapter.setLoadMoreFinished(true);
        }

        // The cap is checked before adding, so the list can pass 100 by up to one page: 95 rows
        // plus a page of 20 gives 115. Once the count reaches 100, new users are dropped and the
        // no-more footer is shown instead.
        if (dataManager.getCount() >= 100) {
            loadMoreAdapter.showNoMoreView(2131493081);
            loadMoreAdapter.setLoadMoreFinished(true);
            loadMoreAdapter.setLoadMoreEnabled(false);
        } else {
            dataManager.addAll(users);
            // The page advances only when rows are added, so the next request fetches the
            // following page.
            dataManager.nextPage();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 with the refresh flag set makes the response replace the whole list.
        dataManager.setEnabled2(true);
        dataManager.setPage(1);
        requestData();
    }

    @Override
    public void setEmbedLevel(int embedLevel) {
        // The argument is ignored, so the level is always 4.
        super.setEmbedLevel(4);
    }

    /**
     * The back press and the close callback both dismiss the panel.
     */
    @Override
    public void onBackPressedAction() {
        dismiss2();
    }

    @Override
    public void onCloseClicked() {
        dismiss2();
    }
}
