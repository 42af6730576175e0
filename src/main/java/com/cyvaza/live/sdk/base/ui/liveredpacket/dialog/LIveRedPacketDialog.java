/*
 * Shows a red packet in a full-screen dialog that swaps one of three included layouts into a
 * single FrameLayout. Layout 1 holds the countdown, the grab button or the missed result, layout 2
 * a successful grab with its gift, and layout 3 a paged list of the details. The caller sets the
 * packet and room through the chained setters before the view is created, because initViews and
 * the requests read both. Grab and details requests go through RedPacketTimingPresenter with the
 * dialog passed as listener, and its listener methods bindLayout1Packet, bindLayout3Packet and
 * showError swap the layout and set mode. The mode field picks which of packetInfo, layout1Data or
 * layout3Data the shared click listener and sendGuard read when following or guarding the sender.
 */
package com.cyvaza.live.sdk.base.ui.liveredpacket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.DebounceClickListener;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.loadmore.LoadMoreAdapter;
import mage.framework.loadmore.LoadMoreBuilder;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.log.Logger;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.guard.GuardCallback;
import com.cyvaza.live.sdk.base.ui.common.guard.GuardRequester;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveredpacket.bean.GrabPacketInfo;
import com.cyvaza.live.sdk.base.ui.liveredpacket.model.PacketDetailsData;
import com.cyvaza.live.sdk.base.ui.liveredpacket.bean.PacketSnapshot;
import com.cyvaza.live.sdk.base.ui.liveredpacket.cache.RedPacketDetailsPresenter;
import com.cyvaza.live.sdk.base.ui.liveredpacket.listener.RedPacketUpdateListener;
import com.cyvaza.live.sdk.base.ui.liveredpacket.presenter.RedPacketTimingPresenter;
import com.cyvaza.live.sdk.base.ui.liveredpacket.viewholder.LiveRedPacketDetailsViewHolder;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;

/**
 * Receives grab and details results as a RedPacketUpdateListener and routes every button through
 * one debounced listener; mode 0 reads packetInfo, mode 1 reads layout1Data and mode 2 reads
 * layout3Data.
 */
public class LIveRedPacketDialog extends LiveBaseDialogFragment implements RedPacketUpdateListener {

    // ==============================================================
    //
    // 常量区
    //
    // ==============================================================

    public static final String TAG_LAYOUT1 = "red_layout1";
    /**
     * Each tag is put on the root of one included layout, so inflateLayout1, 2 and 3 can detect
     * through findViewWithTag that their layout is already in the container and keep the existing
     * views instead of inflating again.
     */
    public static final String TAG_LAYOUT2 = "red_layout2";
    public static final String TAG_LAYOUT3 = "red_layout3";

    // ==============================================================
    //
    // 组件区
    //
    // ==============================================================

    private RedPacketTimingPresenter timingPresenter;
    /**
     * Created in onCreateView and used only by sendGuard to send the request for the packet
     * sender.
     */
    private GuardRequester guardRequester;
    // ============== 总容器 ==============
    private FrameLayout container;
    // ============== 关闭按钮 ==============
    private ImageView closeButton;

    // ============== 第一个布局 ==============
    private ConstraintLayout layout1Root;                        // 公用根布局
    /**
     * Shows either the seconds left or the clickable grab label; setCountdown does nothing while
     * this is still null, that is before initViews has run.
     */
    private TextView layout1Timing;                            // 计时器
    private RoundedImageView layout1Avatar;                    // 头像
    private TextView layout1Nickname;                        // 昵称
    private TextView layout1Info;                            // 红包信息
    private TextView layout1Button;                            // 按钮
    /**
     * Hidden in the countdown state and shown once a grab result is bound; its click starts a
     * refreshed details load.
     */
    private TextView layout1Details;                        // 领取详情

    // ============== 第二个布局 ==============
    private ConstraintLayout layout2Root;                        // 公用根布局
    private RoundedImageView layout2Avatar;                    // 头像
    private TextView layout2Nickname;                        // 昵称
    private TextView layout2Button;                            // 按钮
    private RoundedImageView layout2Gift;                    // 礼物
    private TextView layout2GiftName;                        // 礼物名
    private TextView layout2Details;                        // 领取详情

    // ============== 第三个布局 ==============
    private ConstraintLayout layout3Root;                        // 公用根布局
    private ConstraintLayout layout3Header;                    // Header
    private RoundedImageView layout3Avatar;                     // 头像
    private TextView layout3Nickname;                         // 昵称
    private TextView layout3Button;                            // 按钮
    private TextView layout3GetDetails;                       // 拆包时间和领取个数
    /**
     * Only exists after inflateLayout3 has run; bindLayout3Packet and showError both call
     * finishRefresh on it, so they inflate layout 3 first.
     */
    private SmartRefreshLayout refreshLayout;                // 刷新组件
    private RecyclerView detailsList;                       // 列表容器
    /**
     * Wraps detailsAdapter with a footer; paging is driven from here rather than from
     * refreshLayout, whose own load-more is turned off.
     */
    private LoadMoreAdapter loadMoreAdapter;                // 加载更多组件
    private AdapterForFragment detailsAdapter;                // 列表的适配器

    /**
     * Set by setPacketInfo before the dialog is shown; initViews, the grab click and loadDetails
     * dereference it, so it must be non-null by onCreateView.
     */
    private GrabPacketInfo.GrabPacketItem packetInfo;        // 红包信息
    /**
     * Result of the grab call; read by the layout 1 button in mode 1 and by the layout 2 button.
     */
    private PacketSnapshot layout1Data;                       // 抢包结果
    /**
     * Latest details page; its sender is what the layout 3 button follows or guards in mode 2.
     */
    private PacketDetailsData layout3Data;
    /**
     * Supplies the live id for grab and details requests, the room id for follow and recharge
     * calls, and the host activity for RechargeInterceptor.
     */
    private LiveRoomContext roomInfo;                         // 房间信息
    /**
     * Called without a null check in bindLayout1Packet, so setCallback has to come before any grab
     * result.
     */
    private Callback callback;
    /**
     * Backs detailsAdapter as its data source and keeps the list, page counter and hasMore state
     * that bindLayout3Packet and loadDetails read and reset.
     */
    private RedPacketDetailsPresenter detailsPresenter;       // 详情数据获取器

    /**
     * 当前的模式
     * 0：定时模式
     * 1：抢包模式
     * 2：详情模式
     */
    private int mode = 0;

    /**
     * Left empty; the dialog changes its views only in bindLayout1Packet, bindLayout3Packet and
     * showError.
     */
    @Override
    public void onGrabSuccess(String title) {
    }

    @Override
    public void onGrabFailed(String title) {
    }

    /**
     * Switches to mode 1 first so later clicks read this result, then picks layout 2 when
     * grabStatus is 1 and otherwise reuses layout 1 as the missed-packet view; the sender's guard
     * and follow state decides the button text in both branches.
     */
    @Override
    public void bindLayout1Packet(PacketSnapshot info, String title) {
        layout1Data = info;
        mode = 1;
        // The title is passed out whatever the grab status, before any view changes.
        callback.onResult(title);
        if (info.getGrabStatus() == 1) {
            // 显示成功抢包的布局
            inflateLayout2();
            Glide.with(this).load(info.getSender().getAvatar()).placeholder(R.drawable.live_ui_base_icon_default_avatar).error(R.drawable.live_ui_base_icon_default_avatar).centerCrop().into(layout2Avatar);// 加载头像
            Glide.with(this).load(info.getGift().getIcon()).centerCrop().into(layout2Gift); // 加载礼物图片
            layout2Nickname.setText(info.getSender().getNickname());// 设置昵称
            layout2GiftName.setText(info.getGift().getCount() + "x " + info.getGift().getName());// 设置礼物
            // The button is hidden with INVISIBLE rather than GONE when the sender is the current
            // user, so it keeps its space in the layout; getUserId must not be null because equals
            // is called on it.
            if (info.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                layout2Button.setVisibility(View.INVISIBLE);
            } else {
                layout2Button.setVisibility(View.VISIBLE);
            }
            // Guard status is checked before follow status, so a guarded sender shows the icon and
            // text even if the follow flag is not 1.
            if (info.getSender().getGuardStatus() == 1) {
                // 已经守护，显示守护图标，按钮不可点击
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.live_ui_base_red_packet_guardian_icon);
                // setCompoundDrawables draws only within the drawable's bounds, so bounds set to
                // its minimum size are needed for the icon to appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图标的宽高

                layout2Button.setCompoundDrawables(drawable, null, null, null);

                layout2Button.setText("已守护");

                // Turned off after the text is set; no listener is attached in this branch.
                layout2Button.setClickable(false);
            } else {
                // Both texts lead to the same clickListener, which re-reads the follow and guard
                // flags to decide between following through sendGuard and opening
                // RechargeInterceptor.
                if (info.getSender().getFollowStatus() == 1) {
                    // 已经关注，引导守护
                    layout2Button.setText("守护Ta");
                    layout2Button.setOnClickListener(clickListener);
                } else {
                    // 没有关注也没有守护
                    layout2Button.setText("关注");
                    layout2Button.setOnClickListener(clickListener);
                }
            }

            // Starts a refreshed details load; layout 3 replaces this view once bindLayout3Packet
            // or showError runs.
            layout2Details.setOnClickListener(clickListener);// 点击查看详情

        } else {
            // 显示手慢了布局
            inflateLayout1();

            // Layout 1 is already in the container from initViews, so inflateLayout1 keeps those
            // views and the countdown label has to be hidden here by hand.
            layout1Timing.setVisibility(View.GONE);

            // 加载头像
            Glide.with(this).load(info.getSender().getAvatar()).placeholder(R.drawable.live_ui_base_icon_default_avatar).error(R.drawable.live_ui_base_icon_default_avatar).centerCrop().into(layout1Avatar);// 加载头像
            layout1Nickname.setText(info.getSender().getNickname());// 显示昵称

            layout1Info.setText("手慢了，不要错过下次的红包哦！");

            if (info.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                layout1Button.setVisibility(View.INVISIBLE);
            } else {
                layout1Button.setVisibility(View.VISIBLE);
            }

            if (info.getSender().getGuardStatus() == 1) {
                // 已经守护，显示守护图标，按钮不可点击
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.live_ui_base_red_packet_guardian_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图标的宽高

                layout1Button.setCompoundDrawables(drawable, null, null, null);

                layout1Button.setText("已守护");

                layout1Button.setClickable(false);
            } else {
                if (info.getSender().getFollowStatus() == 1) {
                    // 已经关注，引导守护
                    layout1Button.setText("守护Ta");
                    layout1Button.setOnClickListener(clickListener);
                } else {
                    // 没有关注也没有守护
                    layout1Button.setText("关注");
                    layout1Button.setOnClickListener(clickListener);
                }
            }

            // initViews hid the details link in the countdown state, so it is made visible and
            // given the listener now.
            layout1Details.setVisibility(View.VISIBLE);// 显示领取详情
            layout1Details.setOnClickListener(clickListener);
        }
    }

    /**
     * Sets mode 2 and inflates layout 3 only if it is not already shown, then rebinds the header
     * each time; the records are either reset into or appended to the presenter list depending on
     * its page counter.
     */
    @Override
    public void bindLayout3Packet(PacketDetailsData info) {
        // 显示详情布局
        mode = 2;
        layout3Data = info;
        inflateLayout3();

        Glide.with(this).load(info.getSender().getAvatar()).placeholder(R.drawable.live_ui_base_icon_default_avatar).error(R.drawable.live_ui_base_icon_default_avatar).centerCrop().into(layout3Avatar);// 加载头像

        if (info.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
            layout3Button.setVisibility(View.INVISIBLE);
        } else {
            layout3Button.setVisibility(View.VISIBLE);
        }

        if (info.getSender().getGuardStatus() == 1) {
            // 已经守护，显示守护图标，按钮不可点击
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.live_ui_base_red_packet_guardian_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图标的宽高

            layout3Button.setCompoundDrawables(drawable, null, null, null);

            layout3Button.setText("已守护");

            layout3Button.setClickable(false);
        } else {
            if (info.getSender().getFollowStatus() == 1) {
                // 已经关注，引导守护
                layout3Button.setText("守护Ta");
                layout3Button.setOnClickListener(clickListener);
            } else {
                // 没有关注也没有守护
                layout3Button.setText("关注");
                layout3Button.setOnClickListener(clickListener);
            }
        }

        layout3Nickname.setText(info.getSender().getNickname());
        // Status 11 and 12 both show the count and duration and differ only in the suffix; for
        // example 8 packets over 30 seconds with status 11 shows 8个礼物红包，30s抢光, while any other
        // status hides the line.
        if (info.getStatus() == 11) {
            layout3GetDetails.setVisibility(View.VISIBLE);
            layout3GetDetails.setText(info.getPacketCount() + "个礼物红包，" + info.getDuration() + "s抢光");
        } else if (info.getStatus() == 12) {
            layout3GetDetails.setVisibility(View.VISIBLE);
            layout3GetDetails.setText(info.getPacketCount() + "个礼物红包，" + info.getDuration() + "s过期");
        } else {
            layout3GetDetails.setVisibility(View.GONE);
        }

        // Attached whatever the guard state; with both follow and guard flags at 1, the layout 3
        // branch of clickListener matches neither condition and does nothing.
        layout3Button.setOnClickListener(clickListener);

        // 结束刷新
        refreshLayout.finishRefresh();
        // 绑定数据
        if (info.getRecords().size() > 0) {
            // When the presenter reports page 1, load-more is switched back on and the old rows
            // are cleared before these are added. The page counter then rises by one after every
            // response, empty or not: a response seen at page 1 leaves it at 2, so the next
            // response is appended instead of replacing.
            if (detailsPresenter.getPage() == 1) {
                // 第一页：重新开启加载更多并清空旧数据
                loadMoreAdapter.setLoadMoreEnabled(true);
                detailsPresenter.clearList();
            }
            // 设置到列表中
            detailsPresenter.getList().addAll(info.getRecords());
            detailsAdapter.notifyDataSetChanged();
        } else {
            // An empty response at page 1 only stops the spinner and leaves load-more as it was;
            // an empty later page turns load-more off and shows the no-more footer.
            if (detailsPresenter.getPage() == 1) {
                refreshLayout.finishRefresh();
            } else {
                loadMoreAdapter.setLoadMoreEnabled(false);
                loadMoreAdapter.showNoMore(true);
                detailsAdapter.notifyDataSetChanged();
            }
        }
        // 更新页码
        detailsPresenter.setPage(detailsPresenter.getPage() + 1);
    }

    /**
     * Inflates layout 3 before anything else because refreshLayout only exists once that layout is
     * built, even when the failed request started from layout 1 or 2; the error title is then
     * shown as a short toast.
     */
    @Override
    public void showError(String errorTitle) {
        // 切换到详情布局并提示错误
        inflateLayout3();

        refreshLayout.finishRefresh();

        Toast.makeText(getActivity(), errorTitle, Toast.LENGTH_SHORT).show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.live_ui_base_myDialog);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout is
        // visible; getDialog is dereferenced directly, so this relies on the fragment being shown
        // as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.live_ui_base_red_packet_dialog, container, false);

        // A fresh timing presenter and guard requester are made on every view creation, with this
        // dialog passed as the listener for grab and details results.
        timingPresenter = new RedPacketTimingPresenter(this);
        guardRequester = new GuardRequester();

        // Taken from getInstance rather than created here, so the details list uses whatever state
        // that instance holds; loadDetails(true) clears it before a fresh load.
        detailsPresenter = RedPacketDetailsPresenter.getInstance();

        // Sets the debounce interval, 800 ms, of the one listener used by every button in the
        // dialog; the field is initialized when the object is built, so it already exists here.
        clickListener.setInterval(800L);

        // initViews reads packetInfo, so setPacketInfo must have been called before the dialog is
        // shown.
        initViews(view);

        return view;
    }

    /**
     * Builds layout 1 in its countdown state: the timer is shown, the follow button and details
     * link are hidden, and the timer is either a clickable grab label or a seconds countdown
     * depending on packetInfo.
     */
    private void initViews(View view) {
        // 初始化布局容器
        container = (FrameLayout) view.findViewById(R.id.live_ui_red_packet_container);
        // 关闭按钮
        closeButton = (ImageView) view.findViewById(R.id.live_ui_red_packet_close);
        // 设置按钮点击事件
        closeButton.setOnClickListener(clickListener);

        // 加载第一个布局
        inflateLayout1();

        layout1Timing.setVisibility(View.VISIBLE);

        // 显示红包发送者的头像、昵称
        Glide.with(this).load(packetInfo.getSender().getAvatar()).placeholder(R.drawable.live_ui_base_icon_default_avatar).error(R.drawable.live_ui_base_icon_default_avatar).centerCrop().into(layout1Avatar);// 加载头像
        layout1Nickname.setText(packetInfo.getSender().getNickname());// 显示昵称

        layout1Info.setText("甜蜜告白，浪漫礼物红包相随");

        layout1Button.setVisibility(View.GONE);

        layout1Details.setVisibility(View.GONE);


        // The packet countdown here is in milliseconds and is shown in whole seconds by integer
        // division, for example 15500 becomes 15s; zero or below means grabbing is open and the
        // label becomes clickable.
        if (packetInfo.getCountdown() <= 0) {
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append("抢").setBold().setFontSize(26, true);// 26sp
            layout1Timing.setText(spanUtils.create());
            layout1Timing.setClickable(true);
            // The timer's id routes this tap to the grab request in clickListener.
            layout1Timing.setOnClickListener(clickListener);
        } else {
            SpanUtils spanUtils = new SpanUtils();
            // appendOnNewLine stacks the bold seconds above the smaller start label.
            spanUtils.appendOnNewLine(packetInfo.getCountdown() / 1000 + "s").setBold().setFontSize(26, true)// 26sp
                    .appendOnNewLine("开抢").setFontSize(12, true);// 12sp
            layout1Timing.setText(spanUtils.create());
            layout1Timing.setClickable(false);
        }
    }

    /**
     * Idempotent through the tag check: if layout 1 is already shown nothing changes, otherwise
     * every other layout is removed and the layout 1 fields point at the new views, while the
     * other layouts' fields keep their now detached views.
     */
    private void inflateLayout1() {
        if (container.findViewWithTag(TAG_LAYOUT1) == null) {
            container.removeAllViews();
            // Inflated with a null parent, so the root's layout attributes from XML are not
            // applied and addView gives it the container's default parameters.
            View layoutInclude = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_red_packet_dialog_include_layout_1, null);
            container.addView(layoutInclude);
            layoutInclude.setTag(TAG_LAYOUT1);

            // 公用根部
            layout1Root = (ConstraintLayout) layoutInclude.findViewById(R.id.live_ui_red_packet_layout_1);
            // 计时器控件
            layout1Timing = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_timing);
            // 头像
            layout1Avatar = (RoundedImageView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_avatar);
            // 昵称
            layout1Nickname = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_nickname);
            // 红包信息
            layout1Info = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_redinfo);
            // 按钮
            layout1Button = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_red_btn);
            // 领取详情
            layout1Details = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout1_red_details);
        }
    }

    /**
     * Same pattern as inflateLayout1 for the successful-grab layout; it is only reached from
     * bindLayout1Packet.
     */
    private void inflateLayout2() {
        if (container.findViewWithTag(TAG_LAYOUT2) == null) {
            container.removeAllViews();
            View layoutInclude = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_red_packet_dialog_include_layout_2, null);
            container.addView(layoutInclude);
            layoutInclude.setTag(TAG_LAYOUT2);

            // 公用根部
            layout2Root = (ConstraintLayout) layoutInclude.findViewById(R.id.live_ui_red_packet_layout_2);
            // 头像
            layout2Avatar = (RoundedImageView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_avatar);
            // 昵称
            layout2Nickname = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_nickname);
            // 按钮
            layout2Button = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_red_btn);
            // 礼物图片
            layout2Gift = (RoundedImageView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_gift);
            // 礼物名称
            layout2GiftName = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_gift_name);
            // 领取详情
            layout2Details = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout2_red_details);
        }
    }

    /**
     * Same pattern for the details layout; initDetailsList runs once per inflation, so the adapter
     * and listeners are attached only to the new views.
     */
    private void inflateLayout3() {
        if (container.findViewWithTag(TAG_LAYOUT3) == null) {
            container.removeAllViews();
            View layoutInclude = LayoutInflater.from(getActivity()).inflate(R.layout.live_ui_base_red_packet_dialog_include_layout_3, null);
            container.addView(layoutInclude);
            layoutInclude.setTag(TAG_LAYOUT3);
            // 公用根部
            layout3Root = (ConstraintLayout) layoutInclude.findViewById(R.id.live_ui_red_packet_layout_3);
            // Header
            layout3Header = (ConstraintLayout) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_header);
            // 头像
            layout3Avatar = (RoundedImageView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_avatar);
            // 昵称
            layout3Nickname = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_nickname);
            // 按钮
            layout3Button = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_red_btn);
            // 抢光数量
            layout3GetDetails = (TextView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_get_details);
            // 刷新控件
            refreshLayout = (SmartRefreshLayout) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_details_refresh);
            // 数据列表容器
            detailsList = (RecyclerView) layoutInclude.findViewById(R.id.live_ui_red_packet_layout3_details_list);
            // 初始化列表
            initDetailsList();
        }
    }

    /**
     * Resets mode to 0 so the follow button reads this packet; returns the dialog for chained
     * setup.
     */
    public LIveRedPacketDialog setPacketInfo(GrabPacketInfo.GrabPacketItem packetInfo) {
        this.packetInfo = packetInfo;
        mode = 0;
        return this;
    }

    public LIveRedPacketDialog setRoomInfo(LiveRoomContext roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    /**
     * Wires pull-to-refresh and load-more to loadDetails: refresh clears the presenter and
     * reloads, while load-more asks for the next page as long as the presenter reports more.
     */
    private void initDetailsList() {
        // 设置刷新监听
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                if (loadMoreAdapter != null) {
                    // Load-more is paused during a refresh so the footer cannot ask for a next
                    // page meanwhile; bindLayout3Packet turns it back on when a page 1 response
                    // has records.
                    loadMoreAdapter.setLoadMoreEnabled(false);
                }
                loadDetails(true);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        detailsList.setLayoutManager(layoutManager);

        // 创建适配器
        AdapterForFragment baseAdapter = new AdapterForFragment(this) {
            @Override
            public int getItemViewType(int position) {
                // One view type, matching the holder registered under 0 below.
                return 0;
            }
        };
        // The adapter reads its rows from detailsPresenter, so bindLayout3Packet changes the
        // presenter's list and then calls notifyDataSetChanged.
        detailsAdapter = baseAdapter.setDataSource(detailsPresenter).registerViewHolder(0, LiveRedPacketDetailsViewHolder.class).build();
        loadMoreAdapter = LoadMoreBuilder.with(detailsAdapter).setFooterView(R.layout.load_more_base_footer).setNoMoreView(R.layout.load_more_base_no_more).setListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreAdapter.Enabled adapter) {
                Logger.log("onLoadMore");
                // When hasMore is false the footer is switched to its no-more view instead of
                // requesting another page.
                if (detailsPresenter.hasMore()) {
                    Logger.log("加载更多数据");
                    loadDetails(false);
                } else {
                    Logger.log("没有更多数据");
                    adapter.setLoadMoreEnabled(false);
                    loadMoreAdapter.showNoMore(true);
                    detailsAdapter.notifyDataSetChanged();
                }

            }
        }).into(detailsList);

        detailsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 这里判断一下是否在最顶部，如果是，启动下拉刷新，否则禁用
                int top = 0;
                // With no children top stays 0 and refresh stays enabled; otherwise it is the
                // first attached child's top edge, which turns negative once the list is scrolled.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                // Pull-to-refresh is allowed only while the list sits at its top.
                refreshLayout.setEnabled(top >= 0);
            }
        });
    }

    /**
     * Resets the presenter on refresh so the response is treated as a new first page, then asks
     * the timing presenter for this packet's details in this live; the dialog's listener methods
     * bindLayout3Packet and showError are where layout 3 is built after a details click.
     */
    private void loadDetails(boolean refresh) {
        if (refresh) {
            detailsPresenter.clearList();
            detailsPresenter.resetState();
            detailsPresenter.setStartPage(1);
        }
        // packetInfo and roomInfo must both be set, since both are dereferenced here.
        timingPresenter.requestDetails(this, String.valueOf(packetInfo.getPacketId()), roomInfo.getHost().getLiveId(), refresh);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible, so the full-screen size is
        // reapplied then.
        updateWindowSize();
    }

    /**
     * Sets the dialog window to the full real screen size; the attribute object only holds the two
     * values before setLayout.
     */
    private void updateWindowSize() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();

            p.height = getScreenHeight();
            p.width = getScreenWidth();
            if (dialogWindow != null) {
                dialogWindow.setLayout(p.width, p.height);
            }
        }
    }

    /**
     * Sends the request for userId in this room; on success it marks the sender of the data
     * matching mode as followed and relabels the given button.
     */
    public void sendGuard(String userId, final TextView button) {
        guardRequester.request(this, userId, roomInfo.getRoom().getRoomId(), new GuardCallback() {
            @Override
            public void onSuccess(String toast) {
                // Only the flag of the object behind the current mode changes; for example in mode
                // 1 with another user as sender the button becomes 守护Ta, so the next tap goes to
                // RechargeInterceptor instead of sendGuard.
                if (mode == 0) {
                    packetInfo.getSender().setFollowStatus(1);
                    // The 已关注 label with clicks turned off appears only when the sender is the
                    // current user.
                    if (packetInfo.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                        button.setText("已关注");
                        button.setClickable(false);
                    } else {
                        button.setText("守护Ta");
                    }
                } else if (mode == 1) {
                    layout1Data.getSender().setFollowStatus(1);

                    if (layout1Data.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                        button.setText("已关注");
                        button.setClickable(false);
                    } else {
                        button.setText("守护Ta");
                    }

                } else if (mode == 2) {
                    layout3Data.getSender().setFollowStatus(1);

                    if (layout3Data.getSender().getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                        button.setText("已关注");
                        button.setClickable(false);
                    } else {
                        button.setText("守护Ta");
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Takes seconds, unlike the millisecond countdown read in initViews; for example 3 shows 3s
     * above 开抢 and the label is not clickable, while 0 shows 抢 and makes it clickable.
     */
    public void setCountdown(int countdown) {
        // Covers calls made before initViews has inflated layout 1.
        if (layout1Timing == null) {
            return;
        }

        if (countdown > 0) {
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.appendOnNewLine(countdown + "s").setBold().setFontSize(26, true)// 26sp
                    .appendOnNewLine("开抢").setFontSize(12, true);// 12sp
            layout1Timing.setText(spanUtils.create());
            layout1Timing.setClickable(false);
        } else {
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append("抢").setBold().setFontSize(26, true);// 26sp
            layout1Timing.setText(spanUtils.create());
            layout1Timing.setClickable(true);
            layout1Timing.setOnClickListener(clickListener);
        }
    }

    /**
     * On API 17 and above getRealSize gives the full display including system bar areas; older
     * versions fall back to getSize.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            wm.getDefaultDisplay().getSize(size);
        }
        return size.x;
    }

    /**
     * Same lookup as getScreenWidth but returns the height.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            wm.getDefaultDisplay().getSize(size);
        }
        return size.y;
    }

    /**
     * Single debounced listener for every clickable view, dispatching on view id; each follow
     * button follows when the follow flag is not 1, opens RechargeInterceptor and closes the
     * dialog when followed but not guarded, and does nothing when both flags are 1.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The timer id sends the grab request for this packet and live, and either details
            // link calls loadDetails(true), which leads to layout 3.
            int id = v.getId();
            if (id == R.id.live_ui_red_packet_close) {
                // 关闭按钮点击事件
                dismiss();
            } else if (id == R.id.live_ui_red_packet_layout1_red_btn) {
                // 布局1里，关注和守护按钮点击事件
                if (mode == 0) {
                    // In mode 0 the button follows packetInfo's sender; a missing packet ends the
                    // click.
                    if (packetInfo == null) {
                        return;
                    }

                    if (packetInfo.getSender().getFollowStatus() != 1) {
                        // 没关注，点击关注
                        sendGuard(packetInfo.getSender().getUserId(), (TextView) v);
                    } else if (packetInfo.getSender().getGuardStatus() != 1) {
                        // 已关注未守护，交给拦截器处理
                        new RechargeInterceptor().intercept(roomInfo.getHost().getActivity(), roomInfo.getRoom().getRoomId(), packetInfo.getSender().getUserId());

                        dismiss();
                    }
                } else if (mode == 1) {
                    // In mode 1 the layout 1 button belongs to the missed-packet view and acts on
                    // the grab result's sender.
                    if (layout1Data == null) {
                        return;
                    }


                    if (layout1Data.getSender().getFollowStatus() != 1) {
                        // 没关注，点击关注
                        sendGuard(layout1Data.getSender().getUserId(), (TextView) v);
                    } else if (layout1Data.getSender().getGuardStatus() != 1) {
                        // 已关注未守护，交给拦截器处理
                        new RechargeInterceptor().intercept(roomInfo.getHost().getActivity(), roomInfo.getRoom().getRoomId(), layout1Data.getSender().getUserId());
                        dismiss();
                    }
                }
            } else if (id == R.id.live_ui_red_packet_layout1_timing) {
                // 点击开抢
                timingPresenter.grab(LIveRedPacketDialog.this, String.valueOf(packetInfo.getPacketId()), roomInfo.getHost().getLiveId());
            } else if (id == R.id.live_ui_red_packet_layout1_red_details) {
                // 点击领取详情
                loadDetails(true);
            } else if (id == R.id.live_ui_red_packet_layout2_red_btn) {
                // Layout 2 is built from the same grab result, so its button reads layout1Data
                // too.
                if (layout1Data == null) {
                    return;
                }
                if (layout1Data.getSender().getFollowStatus() != 1) {
                    // 没关注，点击关注
                    sendGuard(layout1Data.getSender().getUserId(), (TextView) v);
                } else if (layout1Data.getSender().getGuardStatus() != 1) {
                    // 已关注未守护，交给拦截器处理
                    new RechargeInterceptor().intercept(roomInfo.getHost().getActivity(), roomInfo.getRoom().getRoomId(), layout1Data.getSender().getUserId());
                    dismiss();
                }
            } else if (id == R.id.live_ui_red_packet_layout2_red_details) {
                // 点击了查看领取详情
                loadDetails(true);
            } else if (id == R.id.live_ui_red_packet_layout3_red_btn) {
                // The details layout takes its sender from the latest details page.
                if (layout3Data == null) {
                    return;
                }
                // 点击关注和守护的按钮
                if (layout3Data.getSender().getFollowStatus() != 1) {
                    // 没关注，点击关注
                    sendGuard(layout3Data.getSender().getUserId(), (TextView) v);
                } else if (layout3Data.getSender().getGuardStatus() != 1) {
                    // 已关注未守护，交给拦截器处理
                    new RechargeInterceptor().intercept(roomInfo.getHost().getActivity(), roomInfo.getRoom().getRoomId(), layout3Data.getSender().getUserId());
                    dismiss();
                }
            }
        }
    };

    /**
     * Receives the title handed to bindLayout1Packet after each grab result.
     */
    public interface Callback {
        void onResult(String toast);
    }
}
