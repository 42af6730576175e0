/*
 * loadHistory sends one request per pull-down, and its callback hands the reply's "list" to
 * addHistory, which filters, sorts, trims, saves and prepends the messages. Every outcome,
 * including a null conversation, a parse error and each failure callback, ends in finish, which
 * closes the page's indicator and redraws the list only when messages were added. addHistory is
 * static and works on a conversation and a JSON array alone, with no request involved.
 */
package com.cyvaza.courtship.im.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.utils.DateUtils;

import com.cyvaza.courtship.im.listener.ChatActionListener;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a 1:1 conversation's history from the server: the messages with the other side sent before the given
 * time ("yyyy-MM-dd HH:mm:ss", or "0" for the newest), stored and put in front of the shown ones. The page
 * (a ChatActionListener) then redraws its list and closes the pull-down indicator.
 */
public class MessageLoader {

    /** CS-API path of a conversation's history (relative to CSApiHost). */
    public static final String PATH_HISTORY = "/hnlive/chat/history";

    /**
     * Sent as pageSize, and also the most messages addHistory keeps from one reply.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * A null conversation still goes through finish so the pull-down indicator closes. The request
     * carries the other side's push id as toUid, the remote conversation id (or "") as sessionId,
     * and beforeTime (or "0") as createTime.
     */
    public void loadHistory(final Activity activity, final CSConversationBean conversation, final String beforeTime) {
        if (conversation == null) {
            finish(activity, false);
            return;
        }
        ApiClient.createRequest()
                .bindActivity(activity)
                .setRequestDesc("聊天历史消息")
                .setUrl(PATH_HISTORY)
                .addCommonParams()
                .addParam("toUid", conversation.getOtherSidePushId())
                .addParam("sessionId", conversation.getrConvId() == null ? "" : conversation.getrConvId())
                .addParam("createTime", beforeTime == null ? "0" : beforeTime)
                .addParam("pageSize", String.valueOf(PAGE_SIZE))
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // Starts at 0, so an unreadable reply ends like an empty one: the
                        // indicator closes and nothing is redrawn.
                        int added = 0;
                        try {
                            // optJSONArray gives null when "list" is missing, and addHistory
                            // returns 0 for it.
                            added = addHistory(conversation, new JSONObject(data).optJSONArray("list"), beforeTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish(activity, added > 0);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Every failure callback only closes the indicator; the shown messages
                        // stay as they were.
                        finish(activity, false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        finish(activity, false);
                    }

                    @Override
                    public void onError(String msg) {
                        finish(activity, false);
                    }
                });
    }

    /**
     * Stores the messages of the list older than beforeTime (all for "0"), at most a page of the newest of them,
     * and puts them in front of the shown ones. Returns how many were new.
     */
    static int addHistory(CSConversationBean conversation, JSONArray list, String beforeTime) throws JSONException {
        if (list == null) {
            return 0;
        }
        // With "0" or null the limit is Long.MAX_VALUE, so every readable message passes the
        // createTime check below.
        long before = "0".equals(beforeTime) || beforeTime == null ? Long.MAX_VALUE : DateUtils.parse(beforeTime, "yyyy-MM-dd HH:mm:ss");
        ArrayList<CSEntityMessage> page = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CSEntityMessage message = item == null ? null : MessageParser.parseMessage(item);
            // Skips unreadable items, messages at or after the limit (">=" drops one sent at
            // exactly beforeTime), and any msgId the conversation already holds, so a repeated
            // page adds nothing.
            if (message == null || message.getCreateTime() >= before || conversation.findMessage(message.getMsgId()) != null) {
                continue;
            }
            // attUrl is copied only when the item has it; otherwise the parser's value stands.
            if (item.has("attUrl")) {
                message.setAttUrl(item.optString("attUrl"));
            }
            // Ties each message to this conversation before it is saved.
            message.setChatName(conversation.getChatName());
            message.setlConvId(conversation.getlConvId());
            page.add(message);
        }
        // Oldest first, so the trim below can cut from the front.
        Collections.sort(page, new Comparator<CSEntityMessage>() {
            @Override
            public int compare(CSEntityMessage a, CSEntityMessage b) {
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
        // Keeps the newest PAGE_SIZE: with 25 left, subList(5, 25) keeps the 20 newest and drops
        // the 5 oldest. The copy leaves the result independent of the full list.
        if (page.size() > PAGE_SIZE) {
            page = new ArrayList<>(page.subList(page.size() - PAGE_SIZE, page.size()));
        }
        for (CSEntityMessage message : page) {
            // Each message is stored before the conversation's in-memory list gets it.
            message.save();
        }
        // Index 0 puts the page, oldest first, ahead of the messages already shown.
        conversation.addMessageList(0, page);
        return page.size();
    }

    private static void finish(Activity activity, boolean changed) {
        // Does nothing when the activity is not a ChatActionListener (null included, since
        // instanceof is false for null) or is finishing.
        if (!(activity instanceof ChatActionListener) || activity.isFinishing()) {
            return;
        }
        // The list is redrawn only when messages were added, but finishLoadingHistory is always
        // called.
        if (changed) {
            ((ChatActionListener) activity).refreshMessageList();
        }
        ((ChatActionListener) activity).finishLoadingHistory();
    }
}
