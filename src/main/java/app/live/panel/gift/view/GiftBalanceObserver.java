/*
 * Keeps the gift panel in step with room data. The constructor registers one observer on the room
 * socket and gift data observables and another on the balance observable; release must be called
 * to unregister them. A socket or gift data change hides the progress bar and asks every adapter
 * page to reload its gift list. A balance change re-reads the balance, truncates it to an int and
 * writes it in 万 form into the balance text. The observables are captured at construction, so
 * release detaches from the same objects that were registered.
 */
package app.live.panel.gift.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.live.panel.gift.GiftNumberFormatter;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import gift.ui.area.GiftAreaHolder;

import live.room.state.LiveRoomManager;
import live.ui.LiveUiSdk;

/**
 * 礼物数量观察者，负责监测余额和礼物监测更新
 */

public class GiftBalanceObserver {

    private TextView balanceText;
    private ProgressBar progressBar;
    private LiveRoomFragment fragment;
    private LibGiftPanelAdapter adapter;

    private LibGiftPanel panel;

    // 注册时的管理器，release从这几个上注销
    private DataSetObservable socketManager;
    private DataSetObservable giftDataManager;
    private DataSetObservable balanceManager;

    public GiftBalanceObserver(LibGiftPanel panel, LibGiftPanelAdapter adapter, ProgressBar progressBar, LiveRoomFragment fragment, TextView balanceText) {
        // 设置内容
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.balanceText = balanceText;
        this.panel = panel;
        // 注册观察者
        socketManager = LiveRoomManager.getInstance().getRoomSocketManager();
        giftDataManager = LiveRoomManager.getInstance().getGiftDataManager();
        balanceManager = LiveRoomManager.getInstance().getBalanceManager();
        // The observer fields are initialized before this constructor body runs, so the objects
        // registered here are non-null.
        socketManager.registerObserver(inventoryObserver);
        // inventoryObserver is registered on two observables. Android's Observable rejects
        // registering the same observer twice on one object, so these must be different instances.
        giftDataManager.registerObserver(inventoryObserver);
        balanceManager.registerObserver(balanceObserver);
    }

    /**
     * 注销观察者，面板释放时调用
     */
    public void release() {
        // Android's Observable throws IllegalStateException when unregistering an observer that is
        // not registered. A second call to release therefore throws at this line.
        socketManager.unregisterObserver(inventoryObserver);
        giftDataManager.unregisterObserver(inventoryObserver);
        balanceManager.unregisterObserver(balanceObserver);
    }

    /**
     * 礼物列表刷新监听器
     */
    private DataSetObserver inventoryObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            Log.d("hhy", "onGiftDataChange");

            // The loading bar is hidden on any change, even when the early return below skips the
            // refresh.
            progressBar.setVisibility(View.GONE);

            // 刷新数据之后，更新背包
            if (adapter == null || adapter.getPages() == null || adapter.getPages().size() <= 0) {
                // There is nothing to refresh when there is no adapter, no page list, or an empty
                // one.
                return;
            }

            // Every page is a GiftAreaHolder: the gift page, and the backpack page outside the "my" module.
            Log.d("hhy", "更新背包礼物数量");
            // 更新礼物数量
            for (Object page : adapter.getPages()) {
                ((GiftAreaHolder) page).refreshGiftList();
            }
        }
    };

    /**
     * 钻石余额刷新监听器
     */
    private DataSetObserver balanceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // 更新余额
            Log.d("hhy", "balancechanged");

            // The balance is read again from the manager on each change. The cast drops the
            // fraction, so 123456.7 becomes 123456 and shows as 12.3万.
            double balance = LiveRoomManager.getInstance().getBalanceManager().getBalance();
            String balanceFuhao = fragment.getString(R.string.panel_gift_balance_format);
            String balanceText = String.format(balanceFuhao, GiftNumberFormatter.formatWanDecimal((int) balance));
            // In the "my" module, the text built above is replaced by a second format string that
            // wraps the same formatted number.
            if (LiveUiSdk.getCurrentModule().equals("my")) {
                balanceText = String.format(GiftBalanceObserver.this.fragment.getString(R.string.panel_gift_balance_format_tianbi), GiftNumberFormatter.formatWanDecimal((int) balance));
            }
            // This is qualified with the outer class because the local String balanceText shadows
            // the TextView field.
            GiftBalanceObserver.this.balanceText.setText(balanceText);
        }
    };
}
