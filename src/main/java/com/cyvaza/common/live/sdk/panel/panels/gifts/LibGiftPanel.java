/*
 * Implements a bottom-sheet panel for choosing a gift, its receivers and a quantity, and sending
 * that gift in a live room. Page 0 of the pager holds regular gifts, read from GiftSelector and
 * sent through the room socket manager. Other pages hold backpack gifts, read from
 * GiftSelectionManager and sent or used through the gift data manager. setupContent registers a
 * local broadcast receiver and binds the views, each show posts refreshOnShow, and each hide runs
 * resetPanel. releasePanel has to be called to undo the registration and release the balance
 * observer. currentPage, the tag on tvSendNum (the chosen quantity) and isPressing (long-press
 * state) are shared by the click handlers, the touch listener and sendCallback.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.panel.panels.gifts.adapter.LibGiftPanelReceiverListItemAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.adapter.LiveUiSelectSendNumAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.LibGiftPanelGiftPanelAdapter;
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftEvenSendView;
import com.cyvaza.havefun.framework.jump.HWGoLinkUtil;

import app.core.log.Logger2;
import app.util.ActivityUtils;
import app.util.DensityUtils;

import app.image.loader.ImageLoader;

import app.live.callback.LiveRoomCallback;
import app.live.callback.LiveRoomPanel;
import live.ui.LiveUiSdk;
import app.live.ui.style.GradientViewHelper;
import app.live.intercept.jump.InterceptJumper;
import app.ui.util.ToastUtils;
import app.live.panel.gift.GiftNumberFormatter;
import app.live.panel.gift.PanelItem;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.manager.GiftSelector;
import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.view.GiftBalanceObserver;
import app.live.panel.gift.view.GiftTabPresenter;
import live.room.state.LiveRoomManager;
import live.sdk.app.core.ui.panel.popup.SendNumPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds on the embeddable bottom panel: getContentLayoutId supplies the layout, setupContent
 * binds the views, and both the back action and the close button dismiss the panel.
 */
public class LibGiftPanel extends EmbedBottomPanel implements View.OnClickListener {

    private ImageView sendNumArrow;
    private ProgressBar loadingBar;
    private TextView rechargeView;
    private TextView hintView;
    private SendNumPopupWindow sendNumPopup;
    /**
     * Set by refreshReceivers to true when the user state has a target user. It is passed as the
     * last argument of every send call, and in that mode the select-all view acts as a link to the
     * user card.
     */
    private boolean hasSelectedTarget = false;
    private RecyclerView receiverRecycler;
    private LibGiftPanelReceiverListItemAdapter receiverAdapter;
    private LiveGiftEvenSendView evenSendView;
    private LiveUser selectedUser;
    private View dividerView;
    private LibGiftPanelAdapter giftAdapter;
    private RelativeLayout topupWrapper;
    private ImageView topupIcon;
    private LinearLayout infoLayout;
    /**
     * True only while a long press is repeating sends. sendCallback.isVisible reports this value.
     * Touch-down, touch-up and the end of the combo countdown all set it back to false.
     */
    public boolean isPressing = false;
    private ImageView giftIconView;
    private TextView giftNameView;
    private TextView linkView;
    /**
     * Holds the LiveRoomManager singleton, assigned in initViews. refreshOnShow dismisses the
     * panel if this is still null.
     */
    private LiveRoomManager giftManager;
    private String userId;
    public static final String H5_TYPE = "h5";
    /**
     * Returns early while sendButton is unbound, so broadcasts that arrive between registration in
     * setupContent and the end of initViews are ignored.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || ActivityUtils.isNull(sendButton)) {
                return;
            }
            String action = intent.getAction();
            if ("com.cyvaza.common.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                // A missing extra defaults to 0, which fillSendButton treats as a plain send
                // label. The combo view is then collapsed and the quantity goes back to 1, because
                // a new item may not allow the old quantity.
                int useStatus = intent.getIntExtra("useStatus", 0);
                fillSendButton(useStatus);
                onGiftChanged();
                resetSendNum();
            } else if ("com.cyvaza.common.live.room.gift_receiver_changed".equalsIgnoreCase(action)) {
                // When the receivers change, any running combo is cancelled and the select-all
                // styling is redrawn to match the new selection.
                onGiftChanged();
                refreshSelectButton();
            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                // A payment only asks the balance manager to refresh; the visible balance is not
                // changed directly here.
                LiveRoomManager.getInstance().getBalanceManager().refresh();
            } else if ("com.cyvaza.live.sdk.action.update.balance".equals(action) && LiveUiSdk.getCurrentModule().equals("my")) {
                // The double is truncated, not rounded, so a balance of 12.9 is shown as "12".
                // This branch runs only when the current module is "my".
                String balance = (int) intent.getDoubleExtra("balance", 0.0) + "";
                tvBalance.setText(balance);
            }
        }
    };
    private RelativeLayout topupLayout;
    private LinearLayout rechargeLayout;
    private TextView tvSendNum;
    private TextView selectAllView;
    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * 0 means the regular gift page; any other index takes the backpack paths. initSendNumPopup
     * also adds an "all" entry only when the index is 1.
     */
    private int currentPage = 0;
    private TextView tvBalance;
    private Button sendButton;
    /**
     * Taken from LiveRoomManager in initViews, so it is null before setupContent runs. Most
     * string, colour and toast lookups go through it, while fragment (the constructor argument) is
     * used for the adapters, analytics events and jumps.
     */
    private LiveRoomFragment roomFragment;
    private LinearLayout llNormalLayout;
    private LiveRoomFragment fragment;
    private GiftBalanceObserver balanceObserver;

    /**
     * Each constructor uses the fragment's host activity as the view context and keeps the
     * fragment for later calls.
     */
    public LibGiftPanel(@NonNull LiveRoomFragment livePlayFragment) {
        super(livePlayFragment.getHostActivity());
        this.fragment = livePlayFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment livePlayFragment, AttributeSet attrs) {
        super(livePlayFragment.getHostActivity(), attrs);
        this.fragment = livePlayFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment livePlayFragment, int defStyleAttr) {
        super(livePlayFragment.getHostActivity(), null, defStyleAttr);
        this.fragment = livePlayFragment;
    }

    public LibGiftPanel(@NonNull LiveRoomFragment livePlayFragment, AttributeSet attrs, int defStyleAttr) {
        super(livePlayFragment.getHostActivity(), attrs, defStyleAttr);
        this.fragment = livePlayFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.live_bottom_sheet_gift_list;
    }

    @Override
    public void release() {
    }

    public void setSelectedUser(LiveUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    @Override
    public void setEmbedLevel(int embedLevel) {
        super.setEmbedLevel(embedLevel);
    }

    @Override
    public void onBackPressedAction() {
        dismissPanel();
    }

    @Override
    public void onCloseClicked() {
        dismissPanel();
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();
        Log.i("hhy", "onPanelShow");
        // post defers refreshOnShow to a later turn of the view's message queue, so it runs after
        // onPanelShown and the base class's show handling have returned.
        post(new Runnable() {
            @Override
            public void run() {
                refreshOnShow();
            }
        });
    }


    @Override
    public void onPanelHidden() {
        super.onPanelHidden();
        // Collapses the popup and the combo view, resets the socket manager and clears the
        // receiver selection, so the next show starts from a neutral state.
        resetPanel();
        Log.i("hhy", "onPanelDismiss");
    }

    @Override
    public void setupContent() {
        // The receiver is registered before the views exist; its sendButton check keeps early
        // broadcasts from touching unbound views.
        registerGiftReceiver();
        initViews();

    }

    /**
     * 记得调用该方法以释放资源
     */
    public void releasePanel() {
        Log.d("hhy", "onDestroy");
        // Both selection singletons are cleared, so a panel created later does not inherit this
        // panel's selected gifts.
        GiftSelectionManager.getInstance().clearSelection();
        GiftSelector.getInstance().clearSelection();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftReceiver);
        if (balanceObserver != null) {
            balanceObserver.release();
        }
    }

    /**
     * 除去接收者
     */
    public void clearReceivers() {
        // Deselects every receiver and scrolls the list back to its first item; either step is
        // skipped if initViews has not run.
        if (receiverAdapter != null) {
            receiverAdapter.deselectAll();
        }
        if (receiverRecycler != null) {
            receiverRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Rebuilds the receiver list from the room's user state. With a target user, that user is the
     * only receiver. Otherwise the list comes from the mic users with the current user removed,
     * and the on-camera user is put first. Example: mic users [me, B, C] with B on camera gives
     * [B, C], with B moved to the front by the -1 queue index. With D on camera instead gives [D,
     * B, C]. With me on camera, the list is just [B, C].
     */
    public void refreshReceivers() {
        LiveUser spectator = giftManager.getUserState().getTargetUser();
        LiveUser me = giftManager.getUserState().getCurrentUser();

        ArrayList<LiveUser> data = new ArrayList<>();
        if (spectator != null) {
            // In target mode the select-all label reads as "selected member", and clicking it
            // later opens that user's card instead of toggling the selection.
            hasSelectedTarget = true;
            selectAllView.setText(roomFragment.getString(R.string.selected_member));
            data.add(spectator);
            receiverAdapter.setUsers(data, false, true);
        } else {
            hasSelectedTarget = false;
            selectAllView.setText(roomFragment.getString(R.string.select_all_member));
            List<LiveUser> receivers = giftManager.getUserState().getMicUsers();
            LiveUser currentShowUser = giftManager.getUserState().getShowUser();
            // 获取麦位上是否有自己
            boolean flag2 = receivers.contains(me);
            // 获取镜头下的用户是否是自己
            boolean flag3 = currentShowUser.getUserId().equalsIgnoreCase(me.getUserId());
            // 麦位上有自己时，把自己从接收者中移除
            if (receivers.size() >= 1 && flag2) {
                receivers.remove(me);
            }
            // 镜头下的是自己时，只使用麦位上的人
            if (flag3) {
                // With the current user on camera, the mic list is used as it is, and setUsers
                // gets false as its second flag.
                data.addAll(receivers);
                receiverAdapter.setUsers(data, false, false);
            } else {
                // 拿到另外一个人的索引
                int index = receivers.indexOf(currentShowUser);
                if (receivers.contains(currentShowUser)) {
                    // A queue index of -1 sorts this user ahead of any entry with a larger index,
                    // so the re-sort moves the on-camera user to the front.
                    receivers.get(index).setQueueIndex(-1);
                    // 原来的排序会打乱，必须再次排序
                    Collections.sort(receivers, new Comparator<LiveUser>() {
                        @Override
                        public int compare(LiveUser o1, LiveUser o2) {
                            return o1.getQueueIndex() - o2.getQueueIndex();
                        }
                    });
                    data.addAll(receivers);
                    receiverAdapter.setUsers(data, true, false);
                } else {
                    data.addAll(receivers);
                    // This user is not on the mic, so it is inserted at position 0 directly rather
                    // than through the sort.
                    currentShowUser.setQueueIndex(-1);
                    data.add(0, currentShowUser);
                    receiverAdapter.setUsers(data, true, false);
                }
            }
        }
        int downPageIndex = giftManager.getUserState().getDefaultPageIndex();
        // -1 means no default page, and the pager is left on its current page.
        if (downPageIndex != -1) {
            mViewPager.setCurrentItem(downPageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_sendGift) {
            ArrayList<LiveUser> selectedUsers = receiverAdapter.getSelectedUsers();
            // Regular gifts send once through the socket manager with combo set to false, while
            // sendGiftTick passes true. The whole-room flag is 1 only when every receiver is
            // selected.
            if (currentPage == 0) {
                if (selectedUsers.size() == 0) {
                    ToastUtils.showShortToast(roomFragment.getContext(), "请选择要赠送的对象");
                    return;
                }
                LiveUiSdk.getInstance().getPageListener().onEvent(fragment.getActivity(), "room_zengsong", "", "");
                // The quantity is read from the tvSendNum tag, which is set to 1 in initViews and
                // resetSendNum and changed by the popup listener.
                if (tvSendNum.getTag() instanceof Integer && tvSendNum.getTag() != null && receiverAdapter != null) {
                    giftManager.getRoomSocketManager().sendGift(GiftSelector.getInstance().getSelectedGift(), giftManager.getUserState().getRoomId(), giftManager.getUserState().getLiveId(), selectedUsers, false, (Integer) tvSendNum.getTag(), receiverAdapter.isAllSelected() ? 1 : 0, sendCallback, hasSelectedTarget);
                } else {
                    Logger2.log("hhy", "tvSendNum.getTag() == null || tvSendNum.getTag() not instanceof Integer");
                }
            } else {
                String text = sendButton.getText().toString();
                // On backpack pages the button label picks the action: the send label sends the
                // item, and any other label (free or expired) calls useGift, which reports back
                // through payCallback.
                if (fragment.getString(R.string.send).equalsIgnoreCase(text)) {
                    if (selectedUsers.size() == 0) {
                        ToastUtils.showShortToast(roomFragment.getContext(), "请选择要赠送的对象");
                        return;
                    }
                    if (tvSendNum.getTag() instanceof Integer && tvSendNum.getTag() != null && GiftSelectionManager.getInstance().getSelectedGift() != null && receiverAdapter != null) {
                        int tag = (Integer) tvSendNum.getTag();
                        int sendAll;
                        int num;
                        // Integer.MAX_VALUE is the popup's "all" entry and means "send every unit
                        // held". Example: with 7 units held this sends num 7 with sendAll 1, while
                        // picking 10 sends num 10 with sendAll 0.
                        if (tag == Integer.MAX_VALUE) {
                            sendAll = 1;
                            num = GiftSelectionManager.getInstance().getSelectedGift().getCount();
                        } else {
                            sendAll = 0;
                            num = tag;
                        }
                        //发送背包礼物
                        giftManager.getGiftDataManager().sendBackpackGift(GiftSelectionManager.getInstance().getSelectedGift(), giftManager.getUserState().getRoomId(), giftManager.getUserState().getLiveId(), selectedUsers, false, num, sendAll, receiverAdapter.isAllSelected() ? 1 : 0, sendCallback, hasSelectedTarget);
                    }
                } else {
                    giftManager.getGiftDataManager().useGift(GiftSelectionManager.getInstance().getSelectedGift(), payCallback);
                }
            }
        } else if (v.getId() == R.id.ll_recharge) {
            LiveUiSdk.getInstance().getPageListener().onEvent(fragment.getActivity(), "live_1001_31", "", "");
            // The "my" module opens recharge through the page listener; any other module goes
            // through InterceptJumper with the "RECHARGE" target.
            if (LiveUiSdk.getCurrentModule().equals("my")) {
                LiveUiSdk.getInstance().getPageListener().openRecharge(fragment.getActivity(), null);
            } else {
                new InterceptJumper().openWithLoading(true, roomFragment, "RECHARGE", "", "", "");
            }
        } else if (v.getId() == R.id.tv_selectAll) {
            // The label text decides the mode. "select all member" toggles the whole selection and
            // redraws the button. Any other label, which refreshReceivers sets only when a target
            // user exists, closes the panel and opens that target's user card.
            if (roomFragment.getString(R.string.select_all_member).equalsIgnoreCase(selectAllView.getText().toString())) {
                if (receiverAdapter != null) {
                    boolean allSelected = receiverAdapter.isAllSelected();
                    if (allSelected) {
                        receiverAdapter.deselectAll();
                    } else {
                        receiverAdapter.selectAll();
                    }
                    refreshSelectButton();
                }
                onGiftChanged();
            } else {
                dismissPanel();
                roomFragment.getPresenter().getUserCardController().showUserCard(giftManager.getUserState().getTargetUser().getUserId(), "", "");
                if (fragment != null && fragment.getActivity() != null && LiveUiSdk.getInstance().getPageListener() != null) {
                    if (fragment.getActivity() instanceof ABActivity) {
                        ABActivity abActivity = (ABActivity) fragment.getActivity();
                        // The analytics event name is the host page name with "_20" appended. It
                        // is sent only when the activity is an ABActivity with a non-empty page
                        // name.
                        if (abActivity.getPage() != null && !abActivity.getPage().getPageName().isEmpty()) {
                            LiveUiSdk.getInstance().getPageListener().onEvent(fragment.getActivity(), abActivity.getPage().getPageName() + "_20", "", "");
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.tv_sendNum) {
            // Toggles the quantity popup and flips the arrow icon to match its new state.
            if (sendNumPopup != null) {
                if (sendNumPopup.isShowing()) {
                    sendNumPopup.dismiss();
                    sendNumArrow.setImageResource(R.drawable.lib_live_ic_arrow_down_white);
                } else {
                    sendNumPopup.showAtAnchor(tvSendNum, 0.0f);
                    sendNumArrow.setImageResource(R.drawable.lib_live_ic_arrow_up_white);
                }
            } else {
                Log.i("hhy", "selectSendNumPopupWindow==null");
            }
        } else if (v.getId() == R.id.tv_link) {
            GiftProp giftResult;
            // The same page rule as refreshGiftInfo picks the selection source. The gift's goLink
            // is parsed as JSON and handed to HWGoLinkUtil; a parse error is printed and the click
            // does nothing more.
            if (currentPage == 0) {
                giftResult = GiftSelector.getInstance().getSelectedGift();
            } else {
                giftResult = GiftSelectionManager.getInstance().getSelectedGift();
            }
            if (giftResult != null) {
                GiftProp.TargetInfo targetInfo = giftResult.getTargetInfo();
                if (targetInfo != null) {
                    String goLink = targetInfo.getGoLink();
                    try {
                        JSONObject goLinkJo = new JSONObject(goLink);
                        HWGoLinkUtil.processGoLink(fragment, goLinkJo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void refreshSelectButton() {
        // Restyles the select-all view only in select-all mode, using selected or unselected
        // colours and background depending on whether every receiver is chosen.
        if (roomFragment.getString(R.string.select_all_member).equalsIgnoreCase(selectAllView.getText().toString())) {
            if (receiverAdapter != null) {
                boolean allSelected = receiverAdapter.isAllSelected();
                if (allSelected) {
                    selectAllView.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.R));
                    selectAllView.setBackgroundResource(R.drawable.lib_live_cb_selected);
                } else {
                    selectAllView.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.B0));
                    selectAllView.setBackgroundResource(R.drawable.lib_live_cb_unselected);
                }
            }
        }
    }

    public void initViews() {
        // giftManager and roomFragment must be set first, because the rest of this method and
        // applyTheme read resources through roomFragment.
        userId = LiveUiSdk.getInstance().getGiftPanelManager().getUserId();
        giftManager = LiveRoomManager.getInstance();
        roomFragment = giftManager.getFragment();
        infoLayout = (LinearLayout) findViewById(R.id.hint_hebi_wrapper);
        giftIconView = findViewById(R.id.hint_hebi_icon);
        giftNameView = findViewById(R.id.hint_hebi);
        linkView = findViewById(R.id.tv_link);
        linkView.setOnClickListener(this);
        topupIcon = (ImageView) findViewById(R.id.iv_topup);
        topupLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        sendButton = (Button) findViewById(R.id.btn_sendGift);
        llNormalLayout = (LinearLayout) findViewById(R.id.ll_normaly_send);
        sendNumArrow = (ImageView) findViewById(R.id.iv_sendNum_arrow);
        tvSendNum = (TextView) findViewById(R.id.tv_sendNum);
        tvSendNum.setOnClickListener(this);
        dividerView = findViewById(R.id.view_partition);
        topupWrapper = (RelativeLayout) findViewById(R.id.topup_wrapper);
        hintView = (TextView) findViewById(R.id.tv_hint);
        evenSendView = (LiveGiftEvenSendView) findViewById(R.id.ll_send_num);
        selectAllView = (TextView) findViewById(R.id.tv_selectAll);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        receiverRecycler = (RecyclerView) findViewById(R.id.rv_receivers);
        rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
        rechargeLayout.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.progress);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        rechargeView.setText("充值");
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        giftAdapter = new LibGiftPanelGiftPanelAdapter(fragment, false);
        mViewPager.setAdapter((LibGiftPanelGiftPanelAdapter) giftAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setTabMode(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // In the "my" module the recharge icon uses a different drawable.
        if (LiveUiSdk.getCurrentModule().equals("my")) {
            topupIcon.setImageResource(R.drawable.lib_live_ic_recharge_new);
        }
        new GiftTabPresenter(giftAdapter, mTabLayout, roomFragment);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                onGiftChanged();
                currentPage = position;
                if (position == 0) {
                    // The regular page always shows the plain send label. Backpack pages take the
                    // label from the selected item's use status, or the plain label if nothing is
                    // selected.
                    fillSendButton(0);
                    resetSendNum();
                } else {
                    resetSendNum();
                    GiftProp gift = GiftSelectionManager.getInstance().getSelectedGift();
                    if (gift == null) {
                        fillSendButton(0);
                    } else {
                        fillSendButton(gift.getUseStatus());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        sendButton.setOnClickListener(this);
        evenSendView.setTimeReduce(new LiveGiftEvenSendView.TimeReduceListener() {
            @Override
            public void end() {
                evenSendView.setVisibility(View.GONE);
                llNormalLayout.setVisibility(View.VISIBLE);
                isPressing = false;
            }
        });
        evenSendView.setCustomTouchListener(new LiveGiftEvenSendView.TouchListener() {
            public Subscription subscription = null;

            @Override
            public void onTouchDown() {
                isPressing = false;
                sendGiftTick();
            }

            @Override
            public void onLongPress() {
                isPressing = true;
                // Example: holding for 2 s on page 0 gives the touch-down send plus six interval
                // sends (at 330, 660 and so on up to 1980 ms).
                subscription = Observable.interval(currentPage == 0 ? 330L : 500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                        .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                sendGiftTick();
                            }
                        });

            }

            @Override
            public void onTouchUp() {
                isPressing = false;
                // Unsubscribing stops the interval, and the field is cleared so the next long
                // press starts a new subscription.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }
        });
        selectAllView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        receiverRecycler.setLayoutManager(linearLayoutManager);
        receiverAdapter = new LibGiftPanelReceiverListItemAdapter(fragment);
        receiverRecycler.setAdapter(receiverAdapter);
        // A balance status of -1 is treated as unknown and leaves a blank space. Otherwise the
        // balance, truncated to int, is formatted into the normal string or the "my" module
        // string.
        if (giftManager.getBalanceManager() != null && giftManager.getBalanceManager().getBalanceStatus() != -1) {
            String balance = String.format(fragment.getString(R.string.hebi_balance), GiftNumberFormatter.formatWanDecimal((int) giftManager.getBalanceManager().getBalance()));
            if (LiveUiSdk.getCurrentModule().equals("my")) {
                balance = String.format(fragment.getString(R.string.hebi_balance_new), GiftNumberFormatter.formatWanDecimal((int) giftManager.getBalanceManager().getBalance()));
            }
            tvBalance.setText(balance);
        } else {
            tvBalance.setText(" ");
        }
        // The loading bar is hidden at once if gifts are already loaded.
        if (GiftSelector.getInstance().getGiftCount() > 0) {
            loadingBar.setVisibility(View.GONE);
        }
        applyTheme();
        // The balance observer receives the adapter, the loading bar and the balance view after
        // they are bound.
        balanceObserver = new GiftBalanceObserver(this, giftAdapter, loadingBar, roomFragment, tvBalance);
        // Built while currentPage is still 0, so the first popup holds the regular page entries,
        // and the quantity starts at 1.
        initSendNumPopup();
        tvSendNum.setText("1");
        tvSendNum.setTag(1);
    }

    private void sendGiftTick() {
        // Shared by touch-down and each interval tick. Every call with at least one receiver
        // advances the combo progress before sending. On backpack pages the call returns without
        // sending when nothing is selected.
        if (receiverAdapter.getSelectedUsers().size() == 0) {
            ToastUtils.showShortToast(roomFragment.getContext(), "请选择要赠送的对象");
            return;
        }
        evenSendView.addProgress();
        if (currentPage == 0) {
            if (tvSendNum.getTag() instanceof Integer && tvSendNum.getTag() != null && receiverAdapter != null) {
                giftManager.getRoomSocketManager().sendGift(GiftSelector.getInstance().getSelectedGift(), giftManager.getUserState().getRoomId(), giftManager.getUserState().getLiveId(), receiverAdapter.getSelectedUsers(), true, (Integer) tvSendNum.getTag(), receiverAdapter.isAllSelected() ? 1 : 0, sendCallback, hasSelectedTarget);
            } else {
                Logger2.log("hhy", "gift  tvSendNum.getTag() == null || tvSendNum.getTag() not instanceof Integer");
            }
        } else {
            if (GiftSelectionManager.getInstance().getSelectedGift() == null) {
                return;
            }
            if (tvSendNum.getTag() instanceof Integer && tvSendNum.getTag() != null && receiverAdapter != null) {
                int tag = (Integer) tvSendNum.getTag();
                int sendAll;
                int num;
                // Same "all" rule as in onClick: MAX_VALUE sends the held count with sendAll set
                // to 1.
                if (tag == Integer.MAX_VALUE) {
                    sendAll = 1;
                    num = GiftSelectionManager.getInstance().getSelectedGift().getCount();
                } else {
                    sendAll = 0;
                    num = tag;
                }
                giftManager.getGiftDataManager().sendBackpackGift(GiftSelectionManager.getInstance().getSelectedGift(), giftManager.getUserState().getRoomId(), giftManager.getUserState().getLiveId(), receiverAdapter.getSelectedUsers(), true, num, sendAll, receiverAdapter.isAllSelected() ? 1 : 0, sendCallback, hasSelectedTarget);
            } else {
                Logger2.log("hhy", "BackpackGift  tvSendNum.getTag() == null || tvSendNum.getTag() not instanceof Integer");
            }
        }
    }

    private void applyTheme() {
        // Colours come from the SDK theme, from named colour resources and from two numeric
        // resource ids.
        rechargeView.setTextColor(LiveUiSdk.getInstance().getTheme().getPrimaryColor());
        GradientViewHelper.applyDefaultGradient(sendButton);
        selectAllView.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.B0));
        evenSendView.setTextColor(ContextCompat.getColor(roomFragment.getContext(), 2131099900));
        GradientViewHelper.applyStroke(selectAllView, roomFragment.getContext(), ContextCompat.getColor(roomFragment.getContext(), 2131099935));
        hintView.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.B3));
        tvBalance.setTextColor(ContextCompat.getColor(roomFragment.getContext(), R.color.B0));
        GradientViewHelper.tintDrawable(topupLayout.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.R));
        GradientViewHelper.tintDrawable(dividerView.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.E2));
        GradientViewHelper.tintDrawable(topupWrapper.getBackground(), ContextCompat.getColor(roomFragment.getContext(), R.color.E3));
        GradientViewHelper.applyStrokeAndColor(rechargeLayout, roomFragment.getContext(), ContextCompat.getColor(roomFragment.getContext(), R.color.E1), ContextCompat.getColor(roomFragment.getContext(), R.color.R));
    }

    /**
     * 填充发送按钮
     */
    private void fillSendButton(int useStatus) {
        Log.i("hhy", "fillSendButtonByUseStatus");
        if (useStatus == 1) {
            sendButton.setText(roomFragment.getString(R.string.give_free));
            GradientViewHelper.applyDefaultGradient(sendButton);
        } else if (useStatus == 2) {
            sendButton.setText(roomFragment.getString(R.string.expired));
            GradientViewHelper.applyGradientColors(sendButton, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#66686C"), Color.parseColor("#66686C"));
        } else {
            sendButton.setText(roomFragment.getString(R.string.send));
            GradientViewHelper.applyDefaultGradient(sendButton);
        }
        refreshGiftInfo();
    }

    /**
     * 恢复普通发送按钮
     */
    private void onGiftChanged() {
        // The null checks let this run before initViews has bound the views. It shows the send
        // button and stops and hides the combo view.
        Log.i("hhy", "giftChanged");
        if (sendButton != null && evenSendView != null) {
            sendButton.setVisibility(View.VISIBLE);
            evenSendView.setVisibility(View.GONE);
            evenSendView.stopProgress();
        }
    }

    private void resetSendNum() {
        // On page 1 an item with a non-zero bag type locks the quantity: the arrow is hidden and
        // the quantity view is disabled. The quantity goes back to 1 and the popup is rebuilt,
        // because its entries depend on currentPage.
        if (currentPage == 1 && GiftSelectionManager.getInstance().getSelectedGift() != null && GiftSelectionManager.getInstance().getSelectedGift().getBagType() != 0) {
            sendNumArrow.setVisibility(View.INVISIBLE);
            tvSendNum.setEnabled(false);
        } else {
            sendNumArrow.setVisibility(View.VISIBLE);
            tvSendNum.setEnabled(true);
        }
        tvSendNum.setText("1");
        tvSendNum.setTag(1);
        if (sendNumPopup != null && sendNumPopup.isShowing()) {
            sendNumPopup.dismiss();
        }
        initSendNumPopup();
    }

    private void initSendNumPopup() {
        // Page 0 offers 1, 10, 99, 520 and 1314; page 1 offers the first four plus MAX_VALUE shown
        // as "全部"; any other page offers only the first four. The popup is 68 by 160 dp.
        ArrayList<Integer> numList = new ArrayList<>();
        numList.add(1);
        numList.add(10);
        numList.add(99);
        numList.add(520);
        if (currentPage == 0) {
            numList.add(1314);
        } else if (currentPage == 1) {
            numList.add(Integer.MAX_VALUE);
        }
        sendNumPopup = new SendNumPopupWindow(DensityUtils.dp2px(roomFragment.getContext(), 68.0f), DensityUtils.dp2px(roomFragment.getContext(), 160.0f), R.layout.lib_live_pop_select_send_num, roomFragment.getContext());
        sendNumPopup.setOutsideTouchable(false);
        RecyclerView recyclerView = sendNumPopup.getContentView().findViewById(R.id.recycle_selectNum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(roomFragment.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.Adapter adapter = new LiveUiSelectSendNumAdapter(roomFragment, numList);
        recyclerView.setAdapter(adapter);
        ((LiveUiSelectSendNumAdapter) adapter).setListener(new LiveUiSelectSendNumAdapter.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int number) {
                // The chosen number is stored as the tag that the send paths read. Example:
                // picking 99 sets tag 99 and text "99", and picking MAX_VALUE sets text "全部".
                tvSendNum.setTag(number);
                if (number == Integer.MAX_VALUE) {
                    tvSendNum.setText("全部");
                } else {
                    tvSendNum.setText(number + "");
                }
                sendNumArrow.setImageResource(R.drawable.lib_live_ic_arrow_down_white);
                sendNumPopup.dismiss();
            }
        });
    }

    private void registerGiftReceiver() {
        // Three actions are registered here, and releasePanel unregisters the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.room.gift_item_changed");
        filter.addAction("com.cyvaza.pay.success");
        filter.addAction("com.cyvaza.common.live.room.gift_receiver_changed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftReceiver, filter);
    }

    /**
     * 赠送
     */
    public LiveRoomPanel sendCallback = new LiveRoomPanel() {
        @Override
        public void setVisible(boolean isMyControl) {
            if (isMyControl) {
                llNormalLayout.setVisibility(View.GONE);
                evenSendView.setVisibility(View.VISIBLE);
                evenSendView.resetProgress();
            } else {
                llNormalLayout.setVisibility(View.VISIBLE);
                evenSendView.setVisibility(View.GONE);
                evenSendView.stopProgress();
            }
        }

        @Override
        public boolean isVisible() {
            return isPressing;
        }

        @Override
        public void reset() {
        }

        @Override
        public void show() {
            llNormalLayout.setVisibility(View.VISIBLE);
            evenSendView.setVisibility(View.GONE);
            evenSendView.stopProgress();
            if (currentPage == 1) {
                fillSendButton(GiftSelectionManager.getInstance().getSelectedGift().getUseStatus());
            }
        }

        @Override
        public void hide() {
            Log.d("hhy", "余额不足，无法发送");
        }
    };

    private void resetPanel() {
        if (sendNumPopup != null) {
            if (sendNumPopup.isShowing()) {
                sendNumPopup.dismiss();
            }
        }
        // Dismisses any open popup, resets the arrow and collapses the combo view.
        sendNumArrow.setImageResource(R.drawable.lib_live_ic_arrow_down_white);
        llNormalLayout.setVisibility(View.VISIBLE);
        evenSendView.setVisibility(View.GONE);
        evenSendView.stopProgress();
        // The socket manager is reset only when the room fragment, its presenter and the socket
        // manager all exist.
        if (roomFragment != null && roomFragment.getPresenter() != null && LiveRoomManager.getInstance().getRoomSocketManager() != null) {
            LiveRoomManager.getInstance().getRoomSocketManager().reset();
        }
        selectedUser = null;
        clearReceivers();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Passed to useGift. onError shows the message as a toast; onClose re-labels the button from
     * the selected item and reloads gift data.
     */
    private LiveRoomCallback payCallback = new LiveRoomCallback() {
        @Override
        public void onLoaded() {
        }

        @Override
        public void onError(String message) {
            ToastUtils.showShortToast(roomFragment.getContext(), message);
        }

        @Override
        public void onClose() {
            fillSendButton(GiftSelectionManager.getInstance().getSelectedGift().getUseStatus());
            if (roomFragment != null) {
                LiveRoomManager.getInstance().getGiftDataManager().init();
            }
        }
    };

    private void refreshOnShow() {
        Log.d("hhy", "setOnShowListener  onShow");
        // If initViews has not run, these fields are null and the panel dismisses itself instead
        // of refreshing.
        if (giftAdapter == null || giftManager == null || roomFragment == null) {
            this.dismissPanel();
            return;
        }
        // Each pager page gets onHide first, then the receivers are rebuilt, gift data and balance
        // reload, and the gift info row is redrawn.
        for (PanelItem fragment : giftAdapter.getPages()) {
            fragment.onHide();
        }
        refreshReceivers();
        if (roomFragment != null) {
            giftManager.getGiftDataManager().init();
            giftManager.getBalanceManager().refresh();
        }
        refreshGiftInfo();

    }

    private void refreshGiftInfo() {
        // Page 0 reads GiftSelector, and other pages read GiftSelectionManager. With no selected
        // gift the row is left as it is. targetShow 1 shows the row, and the link shows only when
        // goLink is non-empty.
        GiftProp giftResult = currentPage == 0 ? GiftSelector.getInstance().getSelectedGift() : GiftSelectionManager.getInstance().getSelectedGift();
        if (giftResult != null) {
            if (giftResult.getTargetShow() == 1) {
                GiftProp.TargetInfo targetInfo = giftResult.getTargetInfo();
                infoLayout.setVisibility(View.VISIBLE);
                if (targetInfo != null) {
                    ImageLoader.with(giftIconView).load(targetInfo.getIcon()).into(giftIconView);
                    giftNameView.setText(targetInfo.getContent());
                    if (TextUtils.isEmpty(targetInfo.getGoLink())) {
                        linkView.setVisibility(View.GONE);
                    } else {
                        linkView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }
        }
    }
}
