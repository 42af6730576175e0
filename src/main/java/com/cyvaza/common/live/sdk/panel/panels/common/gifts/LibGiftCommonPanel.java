/*
 * Abstract bottom panel for sending gifts in a live room. It binds to a LiveRoomFragment's
 * activity, listens for three local broadcasts (gift item changed, receiver changed and payment
 * success) and leaves loading, refreshing and status handling to subclasses. setupContent
 * registers the receiver and then calls loadData. onPanelShown posts refreshGifts, which forwards
 * to refreshPanel. onPanelHidden and onGiftChanged both return the views to one state: send button
 * visible, combo send view hidden with its progress stopped. onDestroy clears both gift selection
 * singletons and unregisters the receiver that setupContent registered.
 */
package com.cyvaza.common.live.sdk.panel.panels.common.gifts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ActivityUtils;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftEvenSendView;

import live.room.state.LiveRoomManager;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.manager.GiftSelector;

/**
 * 用 途：直播间面板基类，具体功能在后边的面板实现中进行编写
 */
public abstract class LibGiftCommonPanel extends EmbedBottomPanel implements View.OnClickListener {

    /**
     * Subclasses assign giftSendView and giftButton. onGiftChanged and resetViews null-check both,
     * so view resets do nothing until they are set.
     */
    public LiveGiftEvenSendView giftSendView;
    public boolean pending;
    public TextView titleView;
    public LiveRoomFragment liveRoomFragment;

    //当前的页面数
    public int page = 0;
    public Button giftButton;

    /**
     * Each constructor passes the fragment's getActivity3() as the panel's context and keeps the
     * fragment for subclasses. The fragment must be non-null, because it is dereferenced before
     * the field is stored.
     */
    public LibGiftCommonPanel(@NonNull LiveRoomFragment _liveRoomFragment) {
        super(_liveRoomFragment.getActivity3());
        liveRoomFragment = _liveRoomFragment;
    }

    public LibGiftCommonPanel(@NonNull LiveRoomFragment _liveRoomFragment, int defStyleAttr) {
        super(_liveRoomFragment.getActivity3(), null, defStyleAttr);
        liveRoomFragment = _liveRoomFragment;
    }

    public LibGiftCommonPanel(@NonNull LiveRoomFragment _liveRoomFragment, AttributeSet attrs) {
        super(_liveRoomFragment.getActivity3(), attrs);
        liveRoomFragment = _liveRoomFragment;
    }

    public LibGiftCommonPanel(@NonNull LiveRoomFragment _liveRoomFragment, AttributeSet attrs, int defStyleAttr) {
        super(_liveRoomFragment.getActivity3(), attrs, defStyleAttr);
        liveRoomFragment = _liveRoomFragment;
    }


    @Override
    public void onPanelHidden() {
        super.onPanelHidden();
        resetViews();
        Log.i("LibGiftCommonPanel", "onPanelDismiss");
    }

    @Override
    public void setupContent() {
        registerGiftReceiver();
        loadData();
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();
        Log.i("LibGiftCommonPanel", "onPanelShow");
        // Posting delays refreshGifts to a later pass of the UI thread's queue, after the work
        // that triggered onPanelShown has finished.
        post(new Runnable() {
            @Override
            public void run() {
                refreshGifts();
            }
        });
    }

    public void refreshGifts() {
        refreshPanel();
    }

    /** Brings the panel's gifts and balance up to date (each time it shows). */
    public abstract void refreshPanel();

    /** The panel's layout. */
    public abstract int getLayoutId();

    @Override
    public int getContentLayoutId() {
        return getLayoutId();
    }

    /** Builds the panel's parts again (loadData). */
    public void initPanel() {
        loadData();
    }

    /**
     * 接收礼物及支付相关广播
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Broadcasts are dropped whenever ActivityUtils.isNull holds for giftButton.
            if (ActivityUtils.isNull(giftButton)) {
                return;
            }
            String action = intent.getAction();

            if ("com.cyvaza.common.live.room.gift_item_changed".equalsIgnoreCase(action)) {
                int useStatus = intent.getIntExtra("useStatus", 0);
                onUseStatusChanged(useStatus);
                onGiftChanged();

                refreshItems();

            } else if ("com.cyvaza.common.live.room.gift_receiver_changed".equalsIgnoreCase(action)) {
                onGiftChanged();

                onReceiverChanged();

            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                LiveRoomManager.getInstance().getBalanceManager().release();
                show();
            }
        }
    };

    public void onGiftChanged() {
        Log.i("LibGiftCommonPanel", "giftChanged");
        if (giftButton == null || giftSendView == null) {
            return;
        }
        //展示按钮，关闭送礼面板
        giftButton.setVisibility(View.VISIBLE);
        giftSendView.setVisibility(View.GONE);
        giftSendView.stopProgress();
    }


    public void resetViews() {
        if (giftButton != null) {
            giftButton.setVisibility(View.VISIBLE);
        }

        if (giftSendView != null) {
            giftSendView.setVisibility(View.GONE);
            giftSendView.stopProgress();
        }
    }

    /**
     * The three actions added here are exactly the ones onReceive tests. onDestroy unregisters
     * this same giftReceiver instance, so the two calls pair up.
     */
    public void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.room.gift_item_changed");
        filter.addAction("com.cyvaza.pay.success");
        filter.addAction("com.cyvaza.common.live.room.gift_receiver_changed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftReceiver, filter);
    }

    /**
     * 获取当前页码
     */
    public int getCurrentPage() {
        return page;
    }

    /**
     * 刷新item
     */
    public abstract void refreshItems();

    @Override
    public void onDestroy() {
        Log.d("LibGiftCommonPanel", "onDestroy");
        //清空选中缓存
        GiftSelectionManager.getInstance().clearSelection();
        GiftSelector.getInstance().clearSelection();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftReceiver);
    }


    @Override
    public void onBackPressedAction() {
        dismiss2();
    }

    @Override
    public void onCloseClicked() {
        dismiss2();
    }


    //加载数据，由子类实现
    public abstract void loadData();

    public abstract void onUseStatusChanged(int useStatus);

    public abstract void onReceiverChanged();
}
