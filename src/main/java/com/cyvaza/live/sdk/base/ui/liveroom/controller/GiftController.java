package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.LiveGiftSendCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the room's gifts (LIVE-API hylive/gift/send: roomId, propId, count, toUid), one request per
 * receiver; the server takes the diamonds and tells the room.
 */
public class GiftController {

    public static final String PATH_SEND = "hylive/gift/send";

    private final LiveRoomContext controller;
    private final String path;
    private final String desc;
    private int pending;
    private int generation;

    public GiftController(LiveRoomContext controller) {
        this(controller, PATH_SEND, "送礼物");
    }

    /** Sends gifts of another kind (the backpack's) at their own path. */
    GiftController(LiveRoomContext controller, String path, String desc) {
        this.controller = controller;
        this.path = path;
        this.desc = desc;
    }

    /** Every send under way came back. */
    protected void onAllSent() {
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
        final int gen = generation;
        UploadRequest request = HttpRequest.create(path).setRequestDesc(desc)
                .addParam("roomId", controller.getRoomInfo().getRoomId())
                .addParam("propId", gift.getPropId() == null ? "" : gift.getPropId())
                .addParam("count", String.valueOf(Math.max(1, count)))
                .addParam("toUid", toUid == null ? "" : toUid);
        request.send(new RoomCallback(controller, null, null) {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // the answer tells the diamonds left: the room's wallet (and the open panel) takes them
                if (data.has("balance")) controller.getWallet().setBalance(data.optDouble("balance"));
                if (gen != generation || --pending != 0) return;
                onAllSent();
                if (callback != null && !callback.isSending()) callback.onSendFinished();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (gen == generation) pending = Math.max(0, pending - 1);
                super.onError(errorCode, errorInfo);
                if (callback != null) callback.onSendError();
            }
        });
    }

    /** The gifts of a gift list answer ("gifts": the shop's or the backpack's). */
    public static List<LiveRoomGiftBean> parseGifts(JSONObject data) {
        JSONArray list = data.optJSONArray("gifts");
        List<LiveRoomGiftBean> gifts = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null) gifts.add(new LiveRoomGiftBean(o));
        }
        return gifts;
    }

    /** Forgets the sends still under way (the panel closed). */
    public void reset() {
        pending = 0;
        generation++;
    }
}
