/*
 * The four public send methods all go to one private send, which posts the message's fields, with
 * "" for a null content, attUrl or ext, and its current msgId as "trans". On success the message
 * object is updated in place from the server's copy. The page then gets onSendSuccess, followed by
 * onMessageSent with the id the message had before the update. On failure the message's status is
 * set and onSendFailed is called. Both callbacks read the page's pending position when the reply
 * arrives, not when the message was sent.
 */
package com.cyvaza.courtship.im.presenter.group;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.im.behavior.GroupMessageBehavior;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the current user's messages to the square (the server hands them to the square's IM group). The page
 * (a GroupMessageBehavior) hears whether each one went; a sent message takes the server's id and time.
 */
public class MessageSendPresenter {

    /**
     * All four methods behave the same; only the message's msgType tells the server what kind it
     * is.
     */
    public void sendImageMessage(Activity activity, CSEntityMessage message) {
        send(activity, message);
    }

    public void sendAudioMessage(Activity activity, CSEntityMessage message) {
        send(activity, message);
    }

    public void sendExpressionMessage(Activity activity, CSEntityMessage message) {
        send(activity, message);
    }

    public void sendTextMessage(Activity activity, CSEntityMessage message) {
        send(activity, message);
    }

    private void send(Activity activity, final CSEntityMessage message) {
        // Found once per send. When the activity is not a GroupMessageBehavior it is null, yet the
        // request is still sent and the message still updated.
        final GroupMessageBehavior behavior = activity instanceof GroupMessageBehavior ? (GroupMessageBehavior) activity : null;
        // A null message sends nothing and tells no one.
        if (message == null) {
            return;
        }
        ApiClient.createRequest()
                .bindActivity(activity)
                .setRequestDesc("发送广场消息")
                .setUrl(SquareMessages.PATH_SEND)
                .addCommonParams()
                .addParam("roomUid", message.getrConvId())
                .addParam("trans", message.getMsgId())
                .addParam("msgType", String.valueOf(message.getMsgType()))
                .addParam("content", message.getTxtCont() == null ? "" : message.getTxtCont())
                .addParam("attUrl", message.getAttUrl() == null ? "" : message.getAttUrl())
                .addParam("ext", message.getExt() == null ? "" : message.getExt())
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // Taken before setMsgId replaces it, so onMessageSent gets the id the page
                        // already knows.
                        String localId = message.getMsgId();
                        try {
                            // If the reply cannot be read, the message keeps its local id and time
                            // but is still reported as sent.
                            CSEntityMessage sent = SquareMessages.parse(new JSONObject(data));
                            if (sent != null) {
                                message.setMsgId(sent.getMsgId());
                                message.setCreateTime(sent.getCreateTime());
                                message.setModifyTime(sent.getModifyTime());
                                // The local attUrl is replaced only when the server returns a
                                // non-empty one.
                                if (sent.getAttUrl() != null && sent.getAttUrl().length() > 0) {
                                    message.setAttUrl(sent.getAttUrl());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (behavior != null) {
                            // The pending position is read now, at reply time.
                            behavior.onSendSuccess(message, behavior.getPendingPosition());
                        }
                        // Called after onSendSuccess, with the local id.
                        notifySent(behavior, localId);
                    }

                    @Override
                    public void onFail(String msg) {
                        failed(behavior, message);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        failed(behavior, message);
                    }

                    @Override
                    public void onError(String msg) {
                        failed(behavior, message);
                    }
                });
    }

    private static void notifySent(GroupMessageBehavior behavior, String localId) {
        if (behavior != null) {
            behavior.onMessageSent(localId);
        }
    }

    /**
     * The message's status is set before the page is told, even when there is no behavior.
     */
    private static void failed(GroupMessageBehavior behavior, CSEntityMessage message) {
        // A failed message keeps its local id and is marked failed; the page may resend it.
        message.setMsgStatus(2);
        if (behavior != null) {
            behavior.onSendFailed(behavior.getPendingPosition());
        }
    }
}
