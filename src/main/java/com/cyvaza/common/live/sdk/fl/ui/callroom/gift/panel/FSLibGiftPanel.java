/*
 * Shows the call room's gift panel and sends gifts to the partner user. loadData builds a
 * GiftContext from the room id and both users, wires the tab strip and pager to the one-page gift
 * adapter, and registers observers that update the balance text and the gift page when data
 * changes. A gift is sent once per send-button click, or repeatedly while the combo view is
 * long-pressed. sendCallback switches the UI between the send button and the combo view. The page
 * and pending fields inherited from the base class decide which tab sends and whether a combo is
 * running.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.gift.panel;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.callroom.gift.adapter.FSGiftPanelGiftAdapter;
import com.cyvaza.common.live.sdk.panel.panels.common.gifts.LibGiftCommonPanel;
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftEvenSendView;

import app.util.ActivityUtils;

import app.live.callback.LiveRoomPanel;
import app.ui.util.ToastUtils;
import app.live.gift.context.GiftContext;
import livekit.lib.core.sdk.module.gift.panel.data.model.holder.GiftPageHolder;
import app.live.gift.selection.GiftSelector;
import app.live.panel.gift.PanelItem;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.view.GiftTabPresenter;
import live.room.state.LiveRoomManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FSLibGiftPanel extends LibGiftCommonPanel {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar loadingBar;
    private LinearLayout clickLayout;
    private FSGiftPanelGiftAdapter giftAdapter;
    private TextView hintView;
    /**
     * Per-panel gift context holding the room id, the sender and the receiver; it is created in
     * loadData and stays null until then.
     */
    private GiftContext giftManager;
    private String roomId;
    /**
     * sendUser becomes the context's owner user and partnerUser its viewer user, who is the
     * recipient of every send.
     */
    private LiveUser sendUser;
    private LiveUser partnerUser;

    public FSLibGiftPanel(@NonNull LiveRoomFragment object, String roomId, LiveUser sendUser, LiveUser partnerUser) {
        super(object);
        this.roomId = roomId;
        this.sendUser = sendUser;
        this.partnerUser = partnerUser;
    }

    @Override
    public void refreshItems() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fslib_panel_gift_common;
    }

    @Override
    public void loadData() {
        // The context is filled before any view wiring because the balance text and the observer
        // registration below read from it.
        giftManager = new GiftContext();
        giftManager.setRoomId(roomId);
        giftManager.setOwnerUser(sendUser);
        giftManager.setViewerUser(partnerUser);

        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        clickLayout = (LinearLayout) findViewById(R.id.clickLayout);

        titleView = (TextView) findViewById(R.id.tv_text);
        hintView = (TextView) findViewById(R.id.tv_hint);
        giftButton = (Button) findViewById(R.id.btn_send);
        giftSendView = (LiveGiftEvenSendView) findViewById(R.id.send_progress_view);

        clickLayout.setOnClickListener(this);
        giftButton.setOnClickListener(this);

        giftAdapter = new FSGiftPanelGiftAdapter(liveRoomFragment);

        // ViewPager treats limits below 1 as 1, so one neighbouring page on each side stays
        // created.
        viewPager.setOffscreenPageLimit(0);

        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager);

        new GiftTabPresenter(giftAdapter, tabLayout, liveRoomFragment);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onGiftChanged runs while page still holds the index of the tab being left.
                FSLibGiftPanel.this.onGiftChanged();
                page = position;
                // Returning to the first tab resets the send button label; both branches then call
                // refreshItems, which does nothing in this class.
                if (position == 0) {
                    onUseStatusChanged(0);
                    FSLibGiftPanel.this.refreshItems();
                } else {
                    FSLibGiftPanel.this.refreshItems();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        giftSendView.setCustomTouchListener(new LiveGiftEvenSendView.TouchListener() {
            // Holds the repeating send started by a long press so that touch-up can cancel it; it
            // is nulled after unsubscribing so a second touch-up does nothing.
            public Subscription subscription = null;

            @Override
            public void onTouchUp() {
                FSLibGiftPanel.this.pending = false;
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }

            @Override
            public void onTouchDown() {
                // A touch-down sends one gift at once and clears pending, so only a following long
                // press turns repeat mode on.
                FSLibGiftPanel.this.pending = false;
                sendGiftRequest();
            }

            @Override
            public void onLongPress() {
                // pending stays true until touch-up, touch-down or the countdown end clears it.
                // The interval emits first after one period and then once per period: every 330 ms
                // (about three gifts a second) on the first tab and every 500 ms (two a second) on
                // the others. It ticks on the io scheduler and delivers on the main thread, so
                // sendGiftRequest updates views on the UI thread.
                FSLibGiftPanel.this.pending = true;
                // 根据tab的位置，确定点击的速度
                subscription = Observable.interval(page == 0 ? 330 : 500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                sendGiftRequest();
                            }
                        });
            }
        });

        giftSendView.setTimeReduce(new LiveGiftEvenSendView.TimeReduceListener() {
            @Override
            public void end() {
                // When the combo countdown runs out, the plain send button comes back and repeat
                // mode ends.
                giftSendView.setVisibility(View.GONE);
                giftButton.setVisibility(View.VISIBLE);
                pending = false;
            }
        });

        // A balance value of -1 shows 0; otherwise the amount is truncated by the int cast, so
        // 12.9 shows as 12.
        if (giftManager == null || giftManager.getBalance() == null || giftManager.getBalance().getBalance() == -1) {
            titleView.setText("0");
        } else {
            titleView.setText("" + (int) giftManager.getBalance().getAmount());
        }

        // 通过礼物的数量，判断加载状态
        if (GiftSelector.getInstance().getGiftCount() > 0) {
            // If gifts are already loaded, the spinner goes at once; otherwise it stays until
            // giftDataObserver fires.
            loadingBar.setVisibility(View.GONE);
        }
        giftManager.getBalance().registerObserver(balanceObserver);
        // The same observer listens to both the sender and the base sender, so a change from
        // either refreshes the gift page.
        giftManager.getSender().registerObserver(giftDataObserver);
        giftManager.getBaseSender().registerObserver(giftDataObserver);

    }

    @Override
    public void resetViews() {
        super.resetViews();
        // Clears the sender only once loadData has created the context.
        if (giftManager != null)
            giftManager.getSender().clear();
    }

    @Override
    public void onReceiverChanged() {
    }

    @Override
    public void refreshPanel() {
        // Re-initialises when the adapter, context or fragment is missing, then attaches the
        // context to the fragment and its live room and tells every page that its items changed.
        if (giftAdapter == null || giftManager == null || liveRoomFragment == null) {
            initPanel();
        }
        if (giftManager != null) {
            giftManager.attach(liveRoomFragment, liveRoomFragment.getLiveRoom());
        }
        for (PanelItem item : giftAdapter.getPages()) {
            item.onItemsChanged();
        }
    }

    @Override
    public void onUseStatusChanged(int useStatus) {
        Log.i("FSLibGiftPanel", "fillSendButtonByUseStatus");
        if (liveRoomFragment == null) {
            return;
        }
        // Skips the label update once the button's activity is finishing; the useStatus argument
        // is not read, so the label is always the fixed send text.
        if (ActivityUtils.isFinishing(giftButton)) {
            return;
        }
        giftButton.setText(liveRoomFragment.getString(R.string.fs_gift_panel_send_gift));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_send) {
            // Only the first tab sends on click, and only after a recipient is set; the
            // single-entry list carries the viewer user as the recipient.
            if (page == 0) {
                if (giftManager.getViewerUser() == null) {
                    ToastUtils.showShortToast(liveRoomFragment.getContext(), "请选择要赠送的对象");
                    return;
                }
                ArrayList<LiveUser> userList = new ArrayList<>();
                userList.add(giftManager.getViewerUser());
                // This passes false where sendGiftRequest passes true, which is the only
                // difference between a click send and a combo send.
                giftManager.getSender().sendGift(GiftSelector.getInstance().getSelectedGift(), giftManager.getRoomId(), userList, false, 1, 0, sendCallback, false);
            }
        } else {
            view.getId();
        }
    }

    /**
     * 发送礼物
     */
    private void sendGiftRequest() {
        // Shared by touch-down and every interval tick. It stops once the view's activity is
        // finishing, and it advances the combo progress on any tab but sends only from the first
        // tab.
        if (ActivityUtils.isFinishing(giftSendView)) {
            return;
        }
        giftSendView.addProgress();
        if (page == 0) {
            ArrayList<LiveUser> userList = new ArrayList<>();
            userList.add(giftManager.getViewerUser());
            giftManager.getSender().sendGift(GiftSelector.getInstance().getSelectedGift(), giftManager.getRoomId(), userList, true, 1, 0, sendCallback, false);

        }

    }

    /**
     * Callback handed to the sender; show and setVisible switch between the send button and the
     * combo view.
     */
    private LiveRoomPanel sendCallback = new LiveRoomPanel() {
        @Override
        public void show() {
            giftButton.setVisibility(View.VISIBLE);
            giftSendView.setVisibility(View.GONE);
            giftSendView.stopProgress();
            // On the second tab the label is refreshed from GiftSelectionManager's selected gift,
            // though onUseStatusChanged ignores the status value.
            if (page == 1)
                onUseStatusChanged(GiftSelectionManager.getInstance().getSelectedGift().getUseStatus());
        }

        @Override
        public void hide() {
            Log.d("devlog", "余额不足，无法发送");
        }

        @Override
        public boolean isVisible() {
            // Reports pending, which is true only during a long-press combo.
            return pending;
        }

        @Override
        public void reset() {
        }

        @Override
        public void setVisible(boolean show) {
            // true swaps the button for the combo view and restarts its progress; false restores
            // the button and stops the progress.
            if (show) {
                giftButton.setVisibility(View.GONE);
                giftSendView.setVisibility(View.VISIBLE);
                giftSendView.resetProgress();
            } else {
                giftButton.setVisibility(View.VISIBLE);
                giftSendView.setVisibility(View.GONE);
                giftSendView.stopProgress();
            }
        }
    };

    /**
     * Fired by the sender and the base sender. It hides the spinner, then refreshes the first
     * page, cast to GiftPageHolder because FSGiftPanelGiftAdapter builds only that page.
     */
    private DataSetObserver giftDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("onGiftDataChange", "onGiftDataChange");
            // 隐藏加载框
            if (loadingBar != null)
                loadingBar.setVisibility(View.GONE);

            if (giftAdapter != null && giftAdapter.getPages() != null && giftAdapter.getPages().size() > 0) {
                Log.d("onGiftDataChange", "更新背包礼物数量");
                ((GiftPageHolder) giftAdapter.getPages().get(0)).refreshGiftList();
            }
        }
    };

    private DataSetObserver balanceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("onBalanceChanged", "更新余额显示");
            if (titleView == null) {
                return;
            }

            // Reads the balance from LiveRoomManager's balance manager rather than from the
            // context; the int cast truncates, so 99.7 shows as 99.
            double balance = LiveRoomManager.getInstance().getBalanceManager().getBalance();

            titleView.setText("" + (int) balance);

        }
    };
}
