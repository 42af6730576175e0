package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.loader;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.GiftController;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.GiftPanelItem;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.GiftPriceFormatter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;
import com.cyvaza.live.sdk.base.ui.service.JYLiveGiftFileDownloadService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the viewer gift panel once it is made (the work starts with the constructor): the room's
 * gifts and the user's diamonds (LIVE-API {@value #PATH}) go to GiftManager and the room's wallet
 * (the gifts' animation files are fetched ahead: keepGifts), the panel's pages show them, the progress bar goes and the balance shows; the backpack is read
 * too. A failed read leaves the progress bar and shows nothing.
 */
public class GiftPanelDataLoader {

    public static final String PATH = "hylive/gift/list";

    private final LiveUIBaseViewerGiftPanel panel;
    private final LiveUIBaseGiftPanelAdapter adapter;
    private final ProgressBar progressBar;
    private final LiveRoomBaseFragment fragment;
    private final TextView balanceView;

    public GiftPanelDataLoader(LiveUIBaseViewerGiftPanel panel, LiveUIBaseGiftPanelAdapter adapter, ProgressBar progressBar,
                               LiveRoomBaseFragment fragment, TextView balanceView) {
        this.panel = panel;
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.balanceView = balanceView;
        load();
        // the open panel shows each new balance of the room's wallet (a gift's answer sets it)
        if (fragment != null && fragment.getLiveController() != null) {
            fragment.getLiveController().getDataObservable().registerObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    showBalance();
                }
            });
        }
    }

    private void showBalance() {
        if (balanceView != null && fragment.getContext() != null && fragment.getLiveController().getWallet().getBalance() != -1) {
            balanceView.setText(String.format(fragment.getString(R.string.live_ui_hn_live_room_diamond_balance),
                    GiftPriceFormatter.format((int) fragment.getLiveController().getWallet().getDiamondBalance())));
        }
    }

    private void load() {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("礼物列表");
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                keepGifts(fragment == null ? null : fragment.getContext(), data);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (adapter != null) {
                    for (GiftPanelItem page : adapter.getPages()) {
                        page.refresh();
                    }
                }
                if (fragment == null || fragment.getLiveController() == null) return;
                if (data.has("balance")) {
                    fragment.getLiveController().getWallet().setBalance(data.optDouble("balance", 0));
                }
                fragment.getLiveController().getPrivateGiftController().refresh();
                if (panel != null) panel.showReceiverList();
            }
        });
    }

    /** The gifts of a gift list answer go to GiftManager; JYLiveGiftFileDownloadService fetches their animation files (propVga). */
    public static void keepGifts(Context context, JSONObject data) {
        List<LiveRoomGiftBean> gifts = GiftController.parseGifts(data);
        GiftManager.getInstance().setGifts(gifts);
        ArrayList<String> files = new ArrayList<>();
        for (LiveRoomGiftBean gift : gifts) {
            if (!TextUtils.isEmpty(gift.getEffect())) files.add(gift.getEffect());
        }
        JYLiveGiftFileDownloadService.startDownload(context, files);
    }
}
