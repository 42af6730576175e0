package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftDonateCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftSendCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;

import org.json.JSONObject;

import java.util.List;

/**
 * The gift panel's private page: the user's backpack (LIVE-API {@value #PATH_LIST}, kept in
 * BackpackGiftManager), giving a backpack gift to users of the room ({@value #PATH_SEND}, one request
 * per receiver, nothing paid) and using or taking off a wearable one ({@value #PATH_USE}; useStatus 1
 * can be used, 2 is in use).
 */
public class PrivateGiftController {

    public static final String PATH_LIST = "hylive/gift/backpack";
    public static final String PATH_SEND = "hylive/gift/backpack/send";
    public static final String PATH_USE = "hylive/gift/backpack/use";

    private final LiveRoomContext controller;
    /** Sends as the paid gifts go, at the backpack's path; the backpack is read again after. */
    private final GiftController sender;

    public PrivateGiftController(LiveRoomContext controller) {
        this.controller = controller;
        this.sender = new GiftController(controller, PATH_SEND, "赠送背包礼物") {
            @Override
            protected void onAllSent() {
                refresh();
            }
        };
    }

    /** Reads the backpack again; the room's data observers hear it. */
    public void refresh() {
        UploadRequest request = HttpRequest.create(PATH_LIST).setRequestDesc("背包礼物");
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (controller.isReleased()) return;
                BackpackGiftManager.getInstance().setGifts(GiftController.parseGifts(data));
                controller.getDataObservable().notifyChanged();
            }
        });
    }

    /**
     * @param anchorUid the room's anchor, the receiver when no one is checked
     * @param combo     true for the panel's press/long-press sends
     */
    public void sendPrivateGift(LiveRoomGiftBean gift, String anchorUid, List<LiveUser> receivers, boolean combo,
                                final LiveGiftSendCallback callback) {
        sender.sendGift(gift, anchorUid, receivers, combo, 1, callback);
    }

    /** Uses a wearable backpack gift, or takes it off when it is in use; the gift takes its new state. */
    public void useGift(final LiveRoomGiftBean gift, final LiveGiftDonateCallback callback) {
        if (gift == null) {
            if (callback != null) callback.onDonateCancel();
            return;
        }
        UploadRequest request = HttpRequest.create(PATH_USE).setRequestDesc("使用背包礼物")
                .addParam("propId", gift.getPropId() == null ? "" : gift.getPropId())
                .addParam("use", gift.getUseStatus() == 2 ? "0" : "1");
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                gift.setUseStatus(data.optInt("useStatus", gift.getUseStatus()));
                if (callback != null) callback.onDonateSuccess();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) callback.onDonateFailed(errorInfo == null || errorInfo.isEmpty() ? "操作失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }
}
