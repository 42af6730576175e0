/*
 * A bottom panel in a live room where the user picks a gift from paged lists, picks receivers from
 * a horizontal list and sends the gift. onPanelCreated registers a local broadcast receiver, binds
 * and wires the views in initViews, then calls the setupViews hook. onPanelShow posts
 * refreshPanel, which reloads the gift pages, the receivers and the private gift data;
 * onPanelDismiss resets all of it. pageIndex, set by the ViewPager, routes each send to the public
 * gift controller (page 0) or the private gift controller. The donate button's text doubles as
 * state, choosing between send and use/uninstall, while the sending flag and sendCallback tie
 * long-press repeat sending to the countdown view.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.intercepter.actions.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftDonateCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftSendCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.LiveUICommonGiftPanelAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListAdapterBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.loader.GiftPanelDataLoader;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;
import com.cyvaza.live.sdk.base.ui.widget.GiftShow.GiftSendNumPopup;
import com.cyvaza.live.sdk.base.ui.widget.GiftShow.LiveGiftEvenSendView;
import com.cyvaza.live.sdk.base.ui.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播间礼物面版
 */
public class LiveUIBaseViewerGiftPanel extends EmbedBottomPanel implements View.OnClickListener {

    /**
     * The room page that supplies controllers, strings, context and the tracker; every constructor
     * sets it before any view exists.
     */
    private LiveRoomBaseFragment fragment;

    //礼物面版适配器
    private LiveUIBaseGiftPanelAdapter giftPanelAdapter;

    //左右滑动TabLayout
    private XTabLayout tabLayout;
    //设置礼物的面板
    private ViewPager viewPager;
    //送礼物布局
    private LinearLayout sendLayout;
    //发送数量
    private TextView sendNumView;
    /**
     * Its label is read back in onClick to pick between sending and use/uninstall, so the text set
     * by updateDonateButton and refreshPanel is real state, not just display.
     */
    private Button donateButton;
    //帮助的文字
    private TextView helpView;
    //选择礼物的接收者
    private RecyclerView receiverListView;
    /**
     * Created in initViews; its checked users are the recipients of every send from sendGift and
     * onClick.
     */
    private LiveUIReceiverListItemAdapter receiverAdapter;
    //显示剩余多少可以赠送礼物
    private TextView leftSendView;
    //送礼物进度条
    private LiveGiftEvenSendView sendCountdownView;
    /**
     * Read from LiveSdkManager in initViews; applyTheme uses the light palette when this equals
     * "light" in any case, and the dark palette for any other value.
     */
    private String theme;
    private TextView selectAllView;
    private RelativeLayout parentLayout;
    private TextView balanceView;
    private RelativeLayout bottomLayout;
    private View dividerView;
    private ProgressBar progressBar;
    private ImageView sendNumArrow;
    //映钻购买按钮
    private LinearLayout balanceLayout;
    /**
     * Written only by onPageSelected. It chooses the controller in sendGift and onClick, the
     * repeat interval on long press, and whether onSendFinished relabels the button.
     */
    private int pageIndex = 0; // 礼物面板当前页面，0：公共礼物，1：私密礼物
    /**
     * Null until initSendNumPopup runs inside initViews, hence the null checks in enableSendNum,
     * disableSendNum, resetPanel and onClick.
     */
    private com.cyvaza.live.sdk.base.ui.widget.GiftShow.GiftSendNumPopup sendNumPopup;


    /**
     * Returns the page index most recently passed to onPageSelected, or 0 if no page change has
     * been seen yet.
     */
    public int getCurrentPage() {// 获取当前选中pager
        return pageIndex;
    }

    /**
     * Listens for the two local actions added in registerGiftReceiver. A gift item change relabels
     * the donate button from useStatus and returns the send area to its idle state; a pay success
     * refreshes the wallet so the balance can update.
     */
    private BroadcastReceiver giftChangeReceiver = new BroadcastReceiver() {// 私密礼物修改

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.cyvaza.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                int bagType = intent.getIntExtra("bagType", 0);
                // A missing extra gives 0, which updateDonateButton treats like any status other
                // than 1 or 2 and shows the donate label.
                int useStatus = intent.getIntExtra("useStatus", 0);
                boolean showNumSelect = intent.getBooleanExtra("showNumSelect", false);

                updateDonateButton(useStatus);// 显示赠送按钮
                resetSendLayout();// 重置可以发送一个送礼的布局显示

            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                fragment.getLiveController().getWallet().refresh();// 刷新映钻余额
            }
        }
    };

    /**
     * Each constructor builds the view on the fragment's host context rather than on a context
     * passed in, and keeps the fragment for later use.
     */
    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment.getHostContext());
        this.fragment = fragment;
    }

    /**
     * The style resource is passed with null attributes, so only the style supplies attribute
     * values.
     */
    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, int defStyleRes) {
        super(fragment.getHostContext(), null, defStyleRes);
        this.fragment = fragment;
    }

    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, AttributeSet attrs) {
        super(fragment.getHostContext(), attrs);
        this.fragment = fragment;
    }

    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, AttributeSet attrs, int defStyleRes) {
        super(fragment.getHostContext(), attrs, defStyleRes);
        this.fragment = fragment;
    }

    // the dialog-style form the HN panels call: whether back and the shade close the panel, and
    // who hears it closed that way
    private boolean cancelable = true;
    /**
     * May be null. When set, it is called with a null dialog argument each time a close or dismiss
     * request is accepted.
     */
    private android.content.DialogInterface.OnCancelListener cancelListener;

    /**
     * Chains to the one-argument constructor, then replaces the default cancelable value of true.
     */
    public LiveUIBaseViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, boolean cancelable,
                                     android.content.DialogInterface.OnCancelListener cancelListener) {
        this(fragment);
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    /** The room page the panel belongs to. */
    public LiveRoomBaseFragment getFragment() {
        return fragment;
    }

    /**
     * Shows the arrow and re-enables the count picker; the arrow is reset to point up only when
     * the popup exists and is closed, so an open popup keeps its arrow.
     */
    private void enableSendNum() {
        sendNumArrow.setVisibility(VISIBLE);
        sendNumView.setEnabled(true);
        if (sendNumPopup != null && !sendNumPopup.isShowing()){
            sendNumArrow.setImageResource(R.drawable.live_ui_base_icon_white_triangle_up);
        }
    }

    /**
     * Used on the private page, whose sends take no count. The count text is forced back to "1" so
     * that returning to page 0 parses a valid number, and an open popup is closed.
     */
    private void disableSendNum() {
        sendNumView.setEnabled(false);
        sendNumArrow.setVisibility(View.INVISIBLE);
        sendNumView.setText("1");
        if (sendNumPopup != null && sendNumPopup.isShowing()){
            sendNumPopup.dismiss();
        }
    }


    /**
     * useStatus 1 shows the use label, 2 shows the uninstall label on a flat grey gradient, and
     * any other value, such as 0 or 3, shows the donate label. Labels 1 and 0 use the default
     * bubble style.
     */
    private void updateDonateButton(int useStatus) {
        if (useStatus == 1) {// 可以使用
            donateButton.setText(fragment.getString(R.string.live_ui_base_live_room_gift_use));
            BubbleStyler.applyStyle(donateButton);
        } else if (useStatus == 2) {// 卸载
            donateButton.setText(fragment.getString(R.string.live_ui_base_live_room_gift_uninstall));
            BubbleStyler.applyStyle(donateButton, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#66686C"), Color.parseColor("#66686C"));
        } else {// 赠送
            donateButton.setText(fragment.getString(R.string.live_ui_base_live_room_gift_donate));
            BubbleStyler.applyStyle(donateButton);
        }
    }

    /**
     * Called when the panel is destroyed; it undoes the registration made in onPanelCreated.
     */
    @Override
    public void onPanelDestroyed() {
        unregisterGiftReceiver();
    }

    /**
     * onPanelDestroyed calls this. Whoever else called registerGiftReceiver must call this too,
     * or the receiver stays registered.
     */
    public void unregisterGiftReceiver() {// 注销广播
        Log.d("hhy", "onDestroy");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftChangeReceiver);
    }

    /**
     * Called first in onPanelCreated, before initViews. Because of that order, a broadcast can
     * arrive before the views are bound, and resetSendLayout guards against this. The registration
     * goes through LocalBroadcastManager, so only broadcasts sent inside the same app process
     * reach the receiver.
     */
    public void registerGiftReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.room.gift_item_changed");
        filter.addAction("com.cyvaza.pay.success");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftChangeReceiver, filter);
    }


    /**
     * Each dismissal runs resetPanel, so the next show starts on the first page with no receivers
     * checked.
     */
    @Override
    public void onPanelDismiss() {
        super.onPanelDismiss();
        resetPanel();
    }

    /**
     * The refresh is posted to run in a later main-thread message instead of inside the show call
     * itself.
     */
    @Override
    public void onPanelShow() {
        super.onPanelShow();
        // 刷新礼物面板
        post(new Runnable() {
            @Override
            public void run() {
                refreshPanel();
            }
        });
    }

    /**
     * Asks every page of the gift adapter to refresh, rebuilds the receiver list, refreshes the
     * private gift data, and sets the donate label back to its donate text without touching the
     * button style.
     */
    public void refreshPanel() {
        // 刷新公屏礼物
        Iterator<GiftPanelItem> pages = this.giftPanelAdapter.getPages().iterator();
        // Loops over the adapter's current page list, so pages added by the data loader are
        // included once they exist.
        while (pages.hasNext()) {
            GiftPanelItem page = pages.next();
            page.refresh();
        }

        //显示当前房间内的成员
        showReceiverList();

        // 刷新私密礼物
        if (fragment != null) {
            fragment.getLiveController().getPrivateGiftController().refresh();
        }

        // 重置私密礼物“赠送”按钮
        donateButton.setText(fragment.getString(R.string.live_ui_base_live_room_gift_donate));
    }

    /**
     * Returns the panel to its idle state. It shows the send layout, stops the countdown, resets
     * the public gift controller, forgets the chosen receiver, closes the count popup, clears the
     * checks and goes back to page 0.
     */
    private void resetPanel() {

        sendLayout.setVisibility(VISIBLE);
        sendCountdownView.setVisibility(GONE);
        sendCountdownView.finishProgress();

        //重置公屏礼物
        if (fragment != null && fragment.getLiveController() != null && fragment.getLiveController().getGiftController() != null) {
            fragment.getLiveController().getGiftController().reset();
        }
        // With this cleared, the next showReceiverList falls back to the room's current user until
        // setReceiverUser is called again.
        receiverUser = null;


        if (sendNumPopup != null&& sendNumPopup.isShowing()){
            sendNumPopup.dismiss();
        }

        // 选中礼物接收者复位
        resetReceiverList();
        // currentTab复位到礼物tab
        viewPager.setCurrentItem(0);

    }
    /**
     * The explicit gift target, set from outside through setReceiverUser. On the host path,
     * showReceiverList fills it with the room's current user when it is empty.
     */
    private LiveUser receiverUser;
    public void setReceiverUser(LiveUser user){
        receiverUser = user;
    }

    /**
     * Called from onPanelCreated. It binds the views, wires the pager listener, the countdown
     * touch and timeout handlers and the receiver list, shows the balance, applies the theme,
     * builds the count popup, and finally hands the adapter, progress bar and balance view to
     * GiftPanelDataLoader.
     */
    public void initViews() {
        // 获取主题
        this.theme = LiveSdkManager.getInstance().getTheme();

        //父布局，用来更改背景色
        parentLayout = findViewById(R.id.live_ui_base_rl_parent);

        //选中礼物之后显示的赠送按钮
        donateButton = (Button) findViewById(R.id.live_ui_base_btn_gift_donate);
        sendLayout = (LinearLayout) findViewById(R.id.live_ui_base_layout_send);

        sendNumArrow = findViewById(R.id.live_ui_base_btn_gift_iv_send_num);
        sendNumView = findViewById(R.id.live_ui_base_btn_gift_send_num);
        sendNumView.setOnClickListener(this);

        dividerView = findViewById(R.id.live_ui_base_view_line);
        bottomLayout = (RelativeLayout) findViewById(R.id.live_ui_base_rl_bottom);

        //显示剩余的可以赠送次数
        leftSendView = (TextView) findViewById(R.id.live_ui_base_tv_left_send);
        //蓄力之后的送礼物,进度条效果,送礼物
        sendCountdownView = (LiveGiftEvenSendView) findViewById(R.id.live_ui_base_btn_send_countdown);

        // 全选按钮
        selectAllView = (TextView) findViewById(R.id.live_ui_base_btn_gift_select_all);
        // 显示映钻余额
        balanceView = (TextView) findViewById(R.id.live_ui_base_tv_gift_balance);
        // 选择礼物的接收者显示
        receiverListView = (RecyclerView) findViewById(R.id.live_ui_base_rv_receiver_list);
        // 充值按钮
        balanceLayout = (LinearLayout) findViewById(R.id.live_ui_base_ll_gift_balance);
        balanceLayout.setOnClickListener(this);
        // 加载进度条
        progressBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);
        // 帮助文字
        helpView = (TextView) findViewById(R.id.live_ui_base_tv_gift_help);
        helpView.setText("充值");

        //左右滑动,礼物Tablayout,礼物设置
        this.tabLayout = (XTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);
        this.viewPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        //道具礼物适配器
        this.giftPanelAdapter = new LiveUICommonGiftPanelAdapter(fragment, false);
        viewPager.setAdapter(this.giftPanelAdapter);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stored before the branches below so that sends and callbacks fired later read
                // the new page.
                pageIndex = position;

                if (position == 0){// 普通礼物

                    updateDonateButton(0);//显示赠送按钮
                    enableSendNum();
                } else {// 私密礼物

                    // On the private page the count is locked to 1, and the label follows the
                    // selected backpack gift: donate if nothing is selected, otherwise use,
                    // uninstall or donate according to its useStatus.
                    disableSendNum();
                    LiveRoomGiftBean selectedGift = BackpackGiftManager.getInstance().getSelectedGift();//取出选中的礼物

                    if (selectedGift == null){// 未选中任何礼物
                        updateDonateButton(0);//显示赠送按钮
                    } else {//选中
                        updateDonateButton(selectedGift.getUseStatus());//显示赠送按钮、使用按钮、卸载按钮
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        donateButton.setOnClickListener(this);


        // Runs when the countdown runs out. It swaps back to the send layout and clears sending,
        // so isSending reports false from then on.
        sendCountdownView.setTimeReduce(new LiveGiftEvenSendView.TimeReduceListener() {
            @Override
            public void onTimeReduce() {
                sendCountdownView.setVisibility(GONE);
                sendLayout.setVisibility(VISIBLE);
                sending = false; //结束连续送礼
            }
        });
        sendCountdownView.setCustomTouchListener(new LiveGiftEvenSendView.TouchListener() {
            // Holds the repeating timer started by the latest long press until onRelease cancels
            // it.
            Subscription subscription = null;

            @Override
            public void onLongPress() {
                sending = true; //开始连续送礼
                // Repeats sendGift while the press is held: every 330 ms on the public page (about
                // 3 sends a second) and every 500 ms on the private page (2 a second). observeOn
                // moves each tick to the main thread because sendGift touches views.
                subscription = Observable.interval(pageIndex == 0 ? 330 : 500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                                // The Subscriber is raw, so each tick arrives as Object and is
                                // cast back to the Long that interval emits.
                                onTick((Long) o);
                            }

                            public void onTick(Long tick) {
                                // 循环发送礼物
                                sendGift();
                            }
                        });
            }

            @Override
            public void onRelease() {
                // Clears sending before cancelling the timer, so no repeat is reported once the
                // finger lifts.
                sending = false; //结束连续送礼
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }

            @Override
            public void onPress() { //点击

                // A single tap sends one gift with sending false, so the controller does not treat
                // it as part of a repeat.
                sending = false; //结束连续送礼
                sendGift();
            }
        });
        selectAllView.setOnClickListener(this);

        //选择接收人中的 列表 横向布局
        LinearLayoutManager horizontalManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        receiverListView.setLayoutManager(horizontalManager);

        this.receiverAdapter = new LiveUIReceiverListItemAdapter(fragment);
        receiverListView.setAdapter(this.receiverAdapter);

        // A balance of -1.0 means the wallet has not been fetched yet, so a blank placeholder is
        // shown. Otherwise the diamond balance is cut to an int before formatting, so 12.9 shows
        // as 12.
        if (fragment.getLiveController().getWallet().getBalance() != -1.0) {// 余额已拉取到
            String balance = String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_balance), GiftPriceFormatter.format((int) fragment.getLiveController().getWallet().getDiamondBalance()));
            balanceView.setText(balance);
        } else {
            balanceView.setText(" ");
        }

        // If gifts are already cached, the spinner is hidden at once; otherwise it is left visible
        // for the data loader to handle.
        if (GiftManager.getInstance().getGiftCount() > 0){// 礼物存在，关闭进度条
            progressBar.setVisibility(GONE);
        }

        //应用主题
        applyTheme();

        initSendNumPopup();

        // The loader object is not kept here; everything it needs is passed to its constructor.
        new GiftPanelDataLoader(this, this.giftPanelAdapter, progressBar, fragment, balanceView);
    }

    /**
     * Builds the count picker: a 68 by 160 dp popup listing the fixed counts 1, 10, 99, 520 and
     * 1314. A pick writes the count into sendNumView, which the public-page sends later parse with
     * Integer.parseInt.
     */
    private void initSendNumPopup() {
        ArrayList<Integer> dataList = new ArrayList<>();
        dataList.add(1);
        dataList.add(10);
        dataList.add(99);
        dataList.add(520);
        dataList.add(1314);
        sendNumPopup = new GiftSendNumPopup(DisplayUtils.dpToPx(fragment.getContext(), 68.0F), DisplayUtils.dpToPx(fragment.getContext(), 160.0F), R.layout.live_ui_base_gift_send_num_select_layout,
                fragment.getContext());
        sendNumPopup.setOutsideTouchable(false);
        RecyclerView recyclerView = (RecyclerView) sendNumPopup.getContentView().findViewById(R.id.rv_select_send_num_live_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false));
        LiveUiSelectSendNumAdapter adapter = new LiveUiSelectSendNumAdapter(fragment, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new LiveUiSelectSendNumAdapter.OnNumSelectListener() {
            @Override
            public void onNumSelected(int num) {
                // The count is stored only as this text, so whatever is shown here is exactly the
                // number sent.
                sendNumView.setText(num + "");
                sendNumArrow.setImageResource(R.drawable.live_ui_base_icon_white_triangle_up);
                sendNumPopup.dismiss();
            }
        });
    }

    /**
     * True only between a long press and its release or the countdown timeout;
     * sendCallback.isSending reports it to the gift controllers.
     */
    boolean sending;

    /**
     * Used for single taps and for each long-press tick. It stops with a toast if no receiver is
     * checked, advances the countdown, then sends the selected public gift with the chosen count,
     * or the selected backpack gift. It passes true where the donate button path passes false.
     */
    private void sendGift() {
        if (receiverAdapter.getCheckedUsers().size() == 0) {
            ToastUtils.show(fragment.getContext(), "请选择要赠送的对象");
            return;
        }
        // The progress step happens before the controller call, so every accepted tap or tick
        // moves the countdown forward.
        sendCountdownView.increaseProgress();

            if (pageIndex == 0){// 公共礼物
                fragment.getLiveController().getGiftController().
                        sendGift(GiftManager.getInstance().getSelectedGift(),
                                fragment.getLiveController().getRoomInfo().getUserId(),
                                receiverAdapter.getCheckedUsers(),
                                true,
                                Integer.parseInt(sendNumView.getText().toString()),
                                sendCallback);
            } else {// 私密礼物
                fragment.getLiveController().getPrivateGiftController().sendPrivateGift(BackpackGiftManager.getInstance().getSelectedGift(),
                        fragment.getLiveController().getRoomInfo().getUserId(),
                        receiverAdapter.getCheckedUsers(),
                        true,
                        sendCallback);
            }

    }

    /**
     * Gives the help text the SDK's help colour and the donate button its default bubble, then
     * colours the text, backgrounds and divider from one of two fixed palettes chosen by theme.
     */
    private void applyTheme() {
        //修改赠送按钮
        this.helpView.setTextColor(LiveSdkManager.getInstance().getHelpTextColor());
        BubbleStyler.applyStyle(donateButton);
        if ("light".equalsIgnoreCase(this.theme)) {
            selectAllView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_383838));
            sendCountdownView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_383838));
            BubbleStyler.applyStyle(selectAllView, fragment.getContext(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffe6e6e6));
            leftSendView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_666666));
            balanceView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_333333));
            BubbleStyler.applyStyle(parentLayout.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
            BubbleStyler.applyStyle(dividerView.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_F6F6F6));
            BubbleStyler.applyStyle(bottomLayout.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_F7F7F7));
            BubbleStyler.applyStyle(balanceLayout, fragment.getContext(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_F5F5F5), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
        } else {
            selectAllView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
            sendCountdownView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_0C0509));
            BubbleStyler.applyStyle(selectAllView, fragment.getContext(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_80909299));
            leftSendView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
            balanceView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
            BubbleStyler.applyStyle(parentLayout.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_000000));
            BubbleStyler.applyStyle(dividerView.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_80909299));
            BubbleStyler.applyStyle(bottomLayout.getBackground(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_181818));
            BubbleStyler.applyStyle(balanceLayout, fragment.getContext(), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_66686c), ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_181818));
        }
    }


    /**
     * 判断自己是否在选中的列表里面.
     */
    private boolean containsSelf(ArrayList<LiveUser> list) {
        // Returns true when any non-null entry has a non-empty user id equal to the signed-in SDK
        // user id. It returns false for a null or empty list, and also when the SDK user id is
        // empty.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LiveUser liveUser = list.get(i);
                if (liveUser != null
                        && !StringUtils.isEmpty(liveUser.getUserId())
                        && !StringUtils.isEmpty(LiveSdkManager.getInstance().getUserId())
                        && LiveSdkManager.getInstance().getUserId().equals(liveUser.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dispatches on the view id: donate/use button, balance recharge, select-all or profile card,
     * and the count picker toggle.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.live_ui_base_btn_gift_donate) {// 赠送按钮

            // The label is read once here; both the self check and the private-page branch decide
            // from it.
            String donate = donateButton.getText().toString();
            final ArrayList<LiveUser> checkedUsers = receiverAdapter.getCheckedUsers();
            if (checkedUsers.size() == 0) {
                ToastUtils.show(fragment.getContext(), "请选择要赠送的对象");
                return;
            }
            // The ban on sending to yourself applies only while the label reads donate, so use and
            // uninstall still go ahead when the user has checked themselves.
            if (containsSelf(checkedUsers) && fragment.getString(R.string.live_ui_base_live_room_gift_donate).equalsIgnoreCase(donate)) {
                ToastUtils.show(fragment.getContext(), "不能送给自己礼物哦！");
                Logger.log("uu", "不能送给自己礼物哦！");
                return;
            }

                // The public page logs a tracking event, then sends with the parsed count, just as
                // sendGift does.
                if (pageIndex == 0){// 公共礼物

                    LiveSdkManager.getInstance().getTracker().track(fragment.getActivity(), "room_zengsong", "", "");
                    fragment.getLiveController().getGiftController()
                            .sendGift(GiftManager.getInstance().getSelectedGift(),//选择的礼物
                                    fragment.getLiveController().getRoomInfo().getUserId(),
                                    checkedUsers,//接受者列表
                                    false,
                                    Integer.parseInt(sendNumView.getText().toString()),
                                    sendCallback
                            );
                } else {//私密礼物

                    // When the label reads donate the backpack gift is sent. Otherwise the use or
                    // uninstall label routes to useGift, and donateCallback handles the result.
                    if (fragment.getString(R.string.live_ui_base_live_room_gift_donate).equalsIgnoreCase(donate)) { // 赠送

                        fragment.getLiveController().getPrivateGiftController().sendPrivateGift(BackpackGiftManager.getInstance().getSelectedGift(),
                                fragment.getLiveController().getRoomInfo().getUserId(), checkedUsers,false, sendCallback);
                    } else { // 使用或卸载

                        fragment.getLiveController().getPrivateGiftController().useGift(BackpackGiftManager.getInstance().getSelectedGift(), donateCallback);
                    }
                }

        } else if (view.getId() == R.id.live_ui_base_ll_gift_balance) {// 余额充值
            LiveSdkManager.getInstance().getTracker().track(fragment.getActivity(), "room_chongzhi", "", "");
            // The recharge flow goes through RechargeInterceptor with the fragment as its host.
            new RechargeInterceptor()
                    .intercept(true, fragment, "recharge", "", "", "");
        } else if (view.getId() == R.id.live_ui_base_btn_gift_select_all) {
            // The label text decides the action. For viewers showReceiverList replaces it with the
            // profile card text, so viewers always reach the else branch; hosts keep the label
            // from the layout and get select-all.
            if ("全选".equalsIgnoreCase(selectAllView.getText().toString())) {// 全选

                if (receiverAdapter != null) {// 遍历选中
                    List<LiveUser> users = receiverAdapter.getUsers();
                    if (users.size() > 0) {
                        for (LiveUser user : users) {
                            user.setChecked(true);
                        }
                        // One notify after all users are marked refreshes every row together.
                        receiverAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                // 关闭面板并选中第一个接收者
                hidePanel();
                // After the panel hides, the first receiver in the list goes to the room's user
                // selector.
                fragment.getLiveController().getUserSelector().select(receiverAdapter.getUsers().get(0));
                if (fragment != null && fragment.getActivity() != null && LiveSdkManager.getInstance().getTracker() != null &&
                        fragment.getActivity() instanceof ABActivity) {
                    ABActivity ac = (ABActivity) fragment.getActivity();
                    // The event name is the current page name plus the "_31" suffix, and it is
                    // sent only when the activity reports a non-empty page name.
                    if (ac.getPageInfo() != null && !ac.getPageInfo().getPageName().isEmpty()) {
                        LiveSdkManager.getInstance().getTracker().track(fragment.getActivity(),
                                ac.getPageInfo().getPageName() + "_31", "", "");
                    }

                }
            }
        } else if (view.getId() == R.id.live_ui_base_btn_gift_send_num) {
            //发送数量点击切换选择列表
            if (sendNumPopup != null){
                // Toggles the popup. The arrow points down while the popup is open and up once it
                // is closed.
                if (sendNumPopup.isShowing()){
                    sendNumPopup.dismiss();
                    sendNumArrow.setImageResource(R.drawable.live_ui_base_icon_white_triangle_up);
                } else {
                    sendNumPopup.show(sendNumView, 0.0F);
                    sendNumArrow.setImageResource(R.drawable.live_ui_base_icon_white_triangle_down);
                }
            }
        }
    }

    /**
     * The resource resolves through getLayoutRes and then getLayoutId, so a subclass can override
     * either name to supply its own layout.
     */
    @Override
    public int getLayoutResId() {
        return getLayoutRes();
    }

    /** The panel's layout, under the names the HN panels override. */
    public int getLayoutRes() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    /** Further set-up of a subclass after initViews; nothing by default. */
    public void setupViews() {
    }

    /**
     * Ignored when the panel is not cancelable; otherwise the panel hides and the listener, if
     * any, is told.
     */
    @Override
    public void onCloseRequested() {
        if (!cancelable) return;
        hidePanel();
        if (cancelListener != null) cancelListener.onCancel(null);
    }

    @Override
    public void onDismissRequested() {
        if (!cancelable) return;
        hidePanel();
        if (cancelListener != null) cancelListener.onCancel(null);
    }

    @Override
    public void setEmbedLevel(int level) {
        super.setEmbedLevel(level);
    }

    /**
     * The order matters: the receiver is registered first, views are bound in initViews, and
     * setupViews runs last so a subclass sees bound views.
     */
    @Override
    public void onPanelCreated() {
        registerGiftReceiver();
        initViews();
        setupViews();
    }

    //送礼回调
    LiveGiftSendCallback sendCallback = new LiveGiftSendCallback() {
        @Override
        public void onSending(boolean async) {
            if (async) {
                sendLayout.setVisibility(GONE);
                sendCountdownView.setVisibility(VISIBLE);
                sendCountdownView.resetProgress();
            } else {
                sendLayout.setVisibility(VISIBLE);
                sendCountdownView.setVisibility(GONE);
                sendCountdownView.finishProgress();
            }
        }

        @Override
        public boolean isSending() {
            // Lets the controller tell a long-press repeat apart from a single send.
            return sending; //是否正在连续送礼
        }

        @Override
        public void onSendFinished() {

            sendLayout.setVisibility(VISIBLE);
            sendCountdownView.setVisibility(GONE);
            sendCountdownView.finishProgress();

            // Only the private page relabels here, because a send may change the selected backpack
            // gift's useStatus.
            if (pageIndex == 1) {// 如果为私密礼物，需要重新刷新赠送、使用、卸载按钮的显示

                LiveRoomGiftBean selectedGift = BackpackGiftManager.getInstance().getSelectedGift();//取出选中的礼物
                updateDonateButton(selectedGift.getUseStatus());//显示赠送按钮、使用按钮、卸载按钮
            }
        }

        @Override
        public void onSendError() {
        }

        @Override
        public void onSendCancel() {
        }

    };

    //私密礼物的“使用”回调
    private LiveGiftDonateCallback donateCallback = new LiveGiftDonateCallback() {

        @Override
        public void onDonateSuccess() {
            // After a use or uninstall succeeds, the label follows the gift's new useStatus and
            // the private gift data is reloaded.
            updateDonateButton(BackpackGiftManager.getInstance().getSelectedGift().getUseStatus());//显示赠送按钮、使用按钮、卸载按钮
            if (fragment != null){
                fragment.getLiveController().getPrivateGiftController().refresh();// 刷新礼物数据
            }
        }

        @Override
        public void onDonateFailed(String reason) {
            // The reason is shown exactly as the controller returned it.
            ToastUtils.show(fragment.getContext(), reason);
        }

        @Override
        public void onDonateCancel() {

        }
    };

    /**
     * 显示接收者(发送者)列表
     */
    public void showReceiverList() {
        Log.d("hhy", "showReceiverList");
        // The receiver list is left untouched unless the gift adapter exists, has pages, and its
        // first page is a GiftListAdapterBase.
        if (giftPanelAdapter == null) {
            return;
        }
        if (giftPanelAdapter.getPages() == null || giftPanelAdapter.getPages().size() <= 0) {
            return;
        }
        if (!(giftPanelAdapter.getPages().get(0) instanceof GiftListAdapterBase)) {
            return;
        }
        ArrayList<LiveUser> storeUsers = new ArrayList<>();
        // A host gets the explicit receiver, or the room's current user, followed by all guests.
        // For example, with no receiver set and two guests the list is [current, guest1, guest2],
        // which contains the current user, so true is passed.
        if (LiveSdkManager.getInstance().isHost()) {

            if (receiverUser != null){
                storeUsers.add(receiverUser);
            } else {
                // Remembering the current user here means later refreshes reuse it until
                // resetPanel clears it.
                receiverUser = fragment.getLiveController().getRoomInfo().getCurrentUser();
                storeUsers.add(fragment.getLiveController().getRoomInfo().getCurrentUser());
            }

            storeUsers.addAll(fragment.getLiveController().getRoomInfo().getGuests());
             // Membership is tested with LiveUser.equals against the room's current user, and the
             // result is passed straight to setUsers.
             if (storeUsers.contains(fragment.getLiveController().getRoomInfo().getCurrentUser())){
                receiverAdapter.setUsers(storeUsers, true);
            } else {
                 receiverAdapter.setUsers(storeUsers, false);
             }


        } else {
            //接受礼物的用户为当前选中资料卡的对象时
            if (receiverUser != null){
                storeUsers.add(receiverUser);
            } else {
                storeUsers.add(fragment.getLiveController().getRoomInfo().getCurrentUser());
            }

                // Relabels the select-all control so that clicking it runs the profile card branch
                // in onClick.
                selectAllView.setText("资料卡");

                if (storeUsers.contains(fragment.getLiveController().getRoomInfo().getCurrentUser())){
                    receiverAdapter.setUsers(storeUsers, true);
                }else {
                    receiverAdapter.setUsers(storeUsers, false);
                }


        }

    }

    /**
     * Clears every check and scrolls back to the first receiver; the null guards allow calls
     * before initViews has run.
     */
    public void resetReceiverList() {
        if (receiverAdapter != null) {
            receiverAdapter.clearChecked();
        }
        if (receiverListView != null) {
            receiverListView.smoothScrollToPosition(0);
        }
    }
    
    /**
     * 重置送礼电池到初始状态
     */
    private void resetSendLayout(){
        // Guarded because the broadcast receiver is registered before initViews, so this can run
        // before the views are bound.
        if (sendLayout != null && sendCountdownView != null){
            sendLayout.setVisibility(View.VISIBLE);
            sendCountdownView.setVisibility(View.GONE);
            sendCountdownView.finishProgress();
        }
    }

}
