package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import android.widget.Toast;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftSendCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends the room's gifts (LIVE-API hylive/gift/send: roomId, propId, count, toUid), one request per
 * receiver; the server takes the diamonds and tells the room.
 */
public class GiftController {

    public static final String PATH_SEND = "hylive/gift/send";

    private final LiveRoomContext controller;
    private int pending;

    public GiftController(LiveRoomContext controller) {
        this.controller = controller;
    }

    /**
     * @param anchorUid the room's anchor, the receiver when no one is checked
     * @param combo     true for the panel's press/long-press sends (the panel shows its combo view)
     */
    public void sendGift(LiveRoomGiftBean gift, String anchorUid, List<LiveUser> receivers, boolean combo, int count,
                         final LiveGiftSendCallback callback) {
        if (gift == null) {
            if (callback != null) callback.onSendCancel();
            return;
        }
        if (callback != null) callback.onSending(combo);
        if (receivers == null || receivers.isEmpty()) {
            send(gift, anchorUid, count, callback);
            return;
        }
        for (LiveUser u : receivers) {
            send(gift, u.getUserId(), count, callback);
        }
    }

    private void send(LiveRoomGiftBean gift, String toUid, int count, final LiveGiftSendCallback callback) {
        pending++;
        UploadRequest request = HttpRequest.create(PATH_SEND).setRequestDesc("送礼物")
                .addParam("roomId", controller.getRoomInfo().getRoomId())
                .addParam("propId", gift.getPropId() == null ? "" : gift.getPropId())
                .addParam("count", String.valueOf(Math.max(1, count)))
                .addParam("toUid", toUid == null ? "" : toUid);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (--pending == 0 && callback != null && !callback.isSending()) callback.onSendFinished();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                pending = Math.max(0, pending - 1);
                if (controller.getLiveRoomHost() != null && errorInfo != null && !errorInfo.isEmpty()) {
                    controller.getLiveRoomHost().showMessage(errorInfo, Toast.LENGTH_SHORT);
                }
                if (callback != null) callback.onSendError();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }

    /** Forgets the sends still under way (the panel closed). */
    public void reset() {
        pending = 0;
    }
}
