package com.cyvaza.courtship.lib.framework.upload;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.ChatEventListener;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the 1:1 chat's messages to the CS server: text (sendMessage), voice with its uploaded file
 * (sendAttachmentMessage), pictures and stickers with their uploaded file (sendMediaMessage) and gifts
 * (sendExtraMessage). The server answers with what the page stores (ChatEventListener.updateSentMessage:
 * "trans" is the message's local id, "messageID", "sessionID", "createTime"; a gift also the new "balance" and the
 * "intimacy"); a refused or failed send marks the message failed (markMessageFailed).
 */
public class MediaUploader {

    /** CS-API paths (relative to CSApiHost). */
    public static final String PATH_SEND = "/hnlive/chat/send";
    public static final String PATH_SEND_GIFT = "/hnlive/chat/sendGift";

    private final Activity activity;

    public MediaUploader(Activity activity) {
        this.activity = activity;
    }

    /** A text message (rich text in txtCont). */
    public void sendMessage(ChatEventListener listener, CSEntityMessage message, int itemPosition) {
        send(listener, message, itemPosition, request(PATH_SEND, message)
                .addParam("content", message.getTxtCont() == null ? "" : message.getTxtCont()));
    }

    /** A voice message: its file is uploaded (attUrl); its length is in ext. */
    public void sendAttachmentMessage(ChatEventListener listener, CSEntityMessage message, int itemPosition) {
        send(listener, message, itemPosition, request(PATH_SEND, message)
                .addParam("content", message.getTxtCont() == null ? "" : message.getTxtCont())
                .addParam("attUrl", message.getAttUrl() == null ? "" : message.getAttUrl()));
    }

    /** A picture or sticker: its file is uploaded (attUrl). */
    public void sendMediaMessage(ChatEventListener listener, CSEntityMessage message, int itemPosition) {
        sendAttachmentMessage(listener, message, itemPosition);
    }

    /** A gift: ext holds {"gift":{propId, ...}}; the server takes its price from the sender's diamonds. */
    public void sendExtraMessage(ChatEventListener listener, CSEntityMessage message, int itemPosition) {
        String propId = "";
        try {
            JSONObject gift = new JSONObject(message.getExt()).optJSONObject("gift");
            propId = gift == null ? "" : gift.optString("propId");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        send(listener, message, itemPosition, request(PATH_SEND_GIFT, message).addParam("propId", propId));
    }

    private ApiRequest request(String path, CSEntityMessage message) {
        return ApiClient.createRequest()
                .bindActivity(activity)
                .setRequestDesc("发送聊天消息")
                .setUrl(path)
                .addCommonParams()
                .addParam("toUid", message.getReceiverPushId())
                .addParam("sessionId", message.getrConvId() == null ? "" : message.getrConvId())
                .addParam("msgType", String.valueOf(message.getMsgType()))
                .addParam("ext", message.getExt() == null ? "" : message.getExt())
                .addParam("trans", message.getMsgId());
    }

    private void send(final ChatEventListener listener, final CSEntityMessage message, final int itemPosition,
                      ApiRequest request) {
        request.send(new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest request, String data) {
                if (listener == null) {
                    return;
                }
                try {
                    JSONObject raw = new JSONObject(data);
                    if (!raw.has("trans")) {
                        raw.put("trans", message.getMsgId());
                    }
                    listener.updateSentMessage(message, raw, itemPosition);
                    if (raw.has("intimacy")) {
                        listener.onIntimacyUpdated(raw);
                    }
                } catch (JSONException e) {
                    listener.markMessageFailed(message, itemPosition);
                }
            }

            @Override
            public void onFail(String msg) {
                failed();
            }

            @Override
            public void onError(int code, String msg) {
                failed();
            }

            @Override
            public void onError(String msg) {
                failed();
            }

            private void failed() {
                if (listener != null) {
                    listener.markMessageFailed(message, itemPosition);
                }
            }
        });
    }
}
