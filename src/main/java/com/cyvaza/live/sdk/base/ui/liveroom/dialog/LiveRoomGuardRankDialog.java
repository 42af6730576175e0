/*
 * Shows an anchor's guard ranking in a dialog. The constructor registers a broadcast receiver that
 * can close it. onCreate binds the header and starts the first request through GuardRankPresenter,
 * which answers through onRankListLoaded or onRankListFailed. The first page with data rebuilds
 * the list view, moves up to three leading entries into a separate top list and hands the rest to
 * the adapter; later pages append, and a pull-down refresh starts again at page one. RankListState
 * carries cursor, page, page size and the accumulated entries between calls. dismiss unregisters
 * the receiver and clears fragment and user, which both callbacks check before touching views.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;
import mage.framework.loadmore.LoadMoreBuilder;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.log.Logger;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.view.RankListView;
import com.cyvaza.live.sdk.base.ui.liveroom.adapter.LiveRoomGuardRankAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.model.RankListState;
import com.cyvaza.live.sdk.base.ui.liveroom.presenter.GuardRankPresenter;
import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护列表展示
 */
public class LiveRoomGuardRankDialog extends LiveBaseDialog implements View.OnClickListener,RankListView {

    /**
     * Registered on the host activity in the constructor and unregistered in dismiss, so it
     * listens from construction until the dialog is dismissed.
     */
    private Myreceiver receiver;
    private IntentFilter filter;

    /**
     * Closes the dialog when the dismiss action arrives; the filter carries only that action, and
     * onReceive compares it again before acting.
     */
    public class Myreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jy_liveroom_rank_dialog_dismiss")) {
                dismiss();
            }
        }
    }

    //内容区域
    private FrameLayout fansContent;
    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    //当前fragment
    private Fragment fragment;

    //头部区域
    private ImageView closeButton;
    private Button buyButton;
    private TextView anchorNametView;
    private CircleImageView avatarView;

    //列表相关适配器
    private RecyclerView rankRecycler;
    /**
     * Adapter over rankState's list for the rows after the top entries; it is recreated each time
     * setupRankList runs.
     */
    private LiveRoomGuardRankAdapter rankAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Up to three leading entries of the first page; later pages pass the same list to the adapter
     * unchanged.
     */
    private List<RankListBean> rankList;

    //主播用户
    private LiveUser user;

    //控制器
    private GuardRankPresenter guardPresenter;

    //状态
    private RankListState rankState;

    /**
     * The receiver is registered right away, so the fragment must already be attached to an
     * activity.
     */
    public LiveRoomGuardRankDialog(@NonNull Fragment fragment, LiveUser user) {
        super(fragment.getActivity(), R.style.live_ui_base_PurchaseGurardDialog);
        this.fragment = fragment;
        this.user = user;

        receiver = new Myreceiver();
        filter = new IntentFilter();
        filter.addAction("jy_liveroom_rank_dialog_dismiss");
        fragment.getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_guard_rank_dialog);
        initViews();
    }

    /**
     * Without a fragment or a user, nothing is bound and no request is sent.
     */
    private void initViews() {
        if (fragment == null) {
            return;
        }

        if (user == null) {
            return;
        }

        fansContent = (FrameLayout) findViewById(R.id.fans_content);
        refreshLayout = findViewById(R.id.fans_refresh);
        refreshLayout.setEnableLoadMore(false);
        // Pull-down first turns load-more off, so the footer cannot request a next page while page
        // one reloads; a first page with data turns it back on.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (null != loadMoreAdapter) {
                    //关闭加载状态
                    loadMoreAdapter.setLoadMoreEnabled(false);
                }
                //重新请求请求数据
                requestRankList(true);
            }
        });

        // Must exist before the first requestRankList call, which reads and writes it.
        rankState = new RankListState();

        //标题区域
        anchorNametView = (TextView) findViewById(R.id.gurad_anchor_name);
        closeButton = (ImageView) findViewById(R.id.live_room_guard_rank_close);
        buyButton = (Button) findViewById(R.id.live_ui_room_buy_guard_bt);
        avatarView = (CircleImageView) findViewById(R.id.gurad_rank_avatar);
        //控制器
        guardPresenter = new GuardRankPresenter(fragment, LiveRoomGuardRankDialog.this);
        bindHeader();
        requestRankList(true);
    }

    /**
     * 绑定头部视图
     */
    private void bindHeader() {
        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        //头像绑定
        Glide.with(fragment)
                .load(user.getAvatarUrl())
                .error(R.drawable.live_ui_base_icon_default_avatar)
                .centerCrop()
                .into(avatarView);
        //设置头像边框
        avatarView.setBorderWidth(5);
        avatarView.setBorderColor(Color.WHITE);
        //设置昵称
        SpannableString spannableString = new SpannableString(user.getNickName() + "的守护榜");
        //主播昵称变色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fc6e27"));
        // The span runs from 0 to the nickname's length, so only the name is colored and the
        // appended suffix keeps the default color.
        spannableString.setSpan(foregroundColorSpan, 0, user.getNickName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        anchorNametView.setText(spannableString);

    }

    /**
     * 刷新或加载更多
     */
    private void requestRankList(boolean isRrefresh) {
        //刷新时重置游标和页码
        if (isRrefresh) {
            // A refresh clears the cursor and restarts at page one; a next-page call keeps the
            // cursor taken from the last loaded entry's title.
            rankState.setCursor("");
            rankState.setPage(1);
        }

        //根据页码，设置每页加载的条数
        if (rankState.getPage() == 1) {
            // The first page asks for 30 entries and every later page for 20.
            rankState.setPageSize(30);
        } else {
            rankState.setPageSize(20);
        }

        //开始加载数据
        guardPresenter.loadRankList(isRrefresh, user.getUserId(), rankState.getCursor(), rankState.getPageSize());

    }

    @Override
    public void onRankListLoaded(List<RankListBean> rankBeanList, String buyState) {
        // Returns once dismiss has cleared fragment, so results arriving after closing touch no
        // views.
        if (fragment == null) {
            return;
        }
        //刷新视图
        refreshLayout.finishRefresh();
        //判断数据是否为空
        if (rankBeanList.size() > 0) {
            //记录游标数据
            rankState.setCursor(rankBeanList.get(rankBeanList.size() - 1).getTitle());
            // Page one with data rebuilds the list view and replaces earlier entries; the cursor
            // has already been taken from the last entry of this batch.
            if (rankState.getPage() == 1) {
                //初始化页面
                setupRankList();
                //放开加载状态
                loadMoreAdapter.setLoadMoreEnabled(true);
                //清空守护列表数据（准备加载新数据）
                rankState.clearRankList();
                //取出前三条数据
                rankList = new ArrayList<>();
                // delay ends as the index of the last entry copied, so the next loop removes that
                // many plus one from the front. With 5 entries it copies indices 0 to 2, delay is
                // 2 and three are removed, leaving 2. With 1 entry delay is 0 and the batch
                // becomes empty.
                int delay = 0;
                for (int i = 0; i < rankBeanList.size(); i++) {
                    rankList.add(rankBeanList.get(i));
                    delay = i;
                    if (i == 2) {
                        break;
                    }
                }
                //遍历处理数据
                for (int i = 0; i <= delay; i++) {
                    //删除前三条数据
                    rankBeanList.remove(0);
                }

            }
            //装载数据
            rankState.getRankList().addAll(rankBeanList);
            //刷新列表数据
            rankAdapter.setTopRankList(rankList);
            // Top entries and appended rows are redrawn together; on later pages rankList is still
            // the one built for page one.
            rankAdapter.notifyDataSetChanged();
        } else {
            // An empty first page replaces the content with the empty layout, while an empty later
            // page ends paging and shows the no-more footer.
            if (rankState.getPage() == 1) {
                //没有数据，展示空布局
                showEmptyState();
            } else {
                //停止加载动画
                loadMoreAdapter.setLoadMoreEnabled(false);
                //加载完毕
                loadMoreAdapter.showNoMore(true);
                rankAdapter.notifyDataSetChanged();
            }
        }
        //往下翻页
        rankState.setPage(rankState.getPage() + 1);
        // The page counter has already advanced for this result, empty or not. The buy button is
        // restyled on every result.
        if (user != null) {
            // When the viewer is the anchor, the button shows the not-bought text in grey and
            // ignores clicks.
            if (LiveSdkManager.getInstance().getCurrentUserId().equals(user.getUserId())) {
                buyButton.setText(R.string.live_ui_base_rooom_gurad_no_buied_state);
                buyButton.setTextColor(fragment.getResources().getColor(R.color.live_ui_base_color_aaaaaa));
                buyButton.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_live_room_userself_guard_bg));
                buyButton.setClickable(false);
            } else {
                buyButton.setClickable(true);
                // For other viewers, a buyState of "1" selects the bought text; any other value
                // shows the not-bought text, both white on the open-guard background.
                if (buyState.equals("1")) {
                    buyButton.setText(R.string.live_ui_base_rooom_gurad_buied_state);
                    buyButton.setTextColor(fragment.getResources().getColor(R.color.live_ui_base_color_ffffff));
                    buyButton.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_live_room_open_guard_bg));
                    BubbleStyler.apply(buyButton);
                } else {
                    buyButton.setText(R.string.live_ui_base_rooom_gurad_no_buied_state);
                    buyButton.setTextColor(fragment.getResources().getColor(R.color.live_ui_base_color_ffffff));
                    buyButton.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_live_room_open_guard_bg));
                    BubbleStyler.apply(buyButton);
                }
            }
        }
    }

    @Override
    public void onRankListFailed(String rankListFailed) {
        // Only stops the refresh animation and shows the message; page and cursor are unchanged,
        // so a retry asks for the same page.
        if (fragment == null) {
            return;
        }
        //刷新视图
        refreshLayout.finishRefresh();
        Toast.makeText(fragment.getActivity(), rankListFailed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置列表
     */
    private void setupRankList() {
        //清空所有列表类容
        fansContent.removeAllViews();
        // Each first-page load builds a new layout, adapter and load-more wrapper; the adapter
        // gets rankState's list, which onRankListLoaded then clears and refills.
        View rankLayout = View.inflate(fragment.getActivity(), R.layout.live_ui_base_view_rank_list, null);
        //初始化列表
        rankRecycler = (RecyclerView) rankLayout.findViewById(R.id.ranklist_recycler);
        //标记为下拉刷新的滚动目标
        rankRecycler.setTag("refresh_target");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rankRecycler.setLayoutManager(manager);
        //初始化adapter
        rankAdapter = new LiveRoomGuardRankAdapter(fragment, rankState.getRankList());
        // The footer asks for the next page only while rankState reports more data; otherwise it
        // turns itself off and shows the no-more view.
        loadMoreAdapter = LoadMoreBuilder.with(rankAdapter)
                .setFooterView(R.layout.load_more_base_footer)
                .setNoMoreView(R.layout.load_more_base_no_more)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled loadMoreState) {
                        Logger.log("onLoadMore");
                        if (rankState.hasMore()) {
                            Logger.log("加载更多数据");
                            //加载下一页数据
                            requestRankList(false);

                        } else {
                            Logger.log("没有更多数据");
                            //没有更多数据了
                            loadMoreState.setLoadMoreEnabled(false);
                            //显示加载完毕
                            loadMoreAdapter.showNoMore(true);
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .into(rankRecycler);
        //设置滑动监听，防止下拉刷新的截断
        rankRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-down refresh stays enabled only while the first laid-out child's top is at
                // or below the list's top edge, meaning the list is at its start; an empty list
                // counts as at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        //插入fansContent
        fansContent.addView(rankLayout);
    }

    /**
     * Unregisters, then clears fragment and user, which the presenter callbacks check; rankState
     * is released only if initViews got far enough to create it.
     */
    @Override
    public void dismiss() {
        // Unregistering uses the dialog's own context, which wraps the activity it was registered on.
        super.dismiss();
        //释放资源
        getContext().unregisterReceiver(receiver);
        fragment = null;
        user = null;
        if (rankState != null) {
            rankState.release();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == buyButton) {
            // The interceptor runs before dismiss because dismiss nulls the fragment and user it
            // is given.
            new RechargeInterceptor()
                    .intercept(fragment, getSourceTag(), user.getUserId());
            dismiss();
        }
    }

    /**
     * Returns the room source only when the host is a LiveRoomFragment, otherwise an empty string.
     */
    private String getSourceTag() {
        if (fragment instanceof LiveRoomFragment)
            return ((LiveRoomFragment) fragment).getLiveController().getLiveRoom().getSource();
        return "";
    }

    /**
     * 显示空视图
     */
    private void showEmptyState() {
        // Replaces whatever content is present with the no-guard layout, dropping any list view
        // built earlier.
        fansContent.removeAllViews();
        View rankLayout = View.inflate(getContext(), R.layout.live_ui_base_guard_no_people_layout, null);
        CircleImageView oneAvatar = rankLayout.findViewById(R.id.one_avatar);
        //插入FansContent
        fansContent.addView(rankLayout);
    }
}
