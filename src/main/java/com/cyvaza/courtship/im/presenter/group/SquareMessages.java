package com.cyvaza.courtship.im.presenter.group;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The square chat's messages as the server sends them ({"list":[message, ...]}, each message as MessageParser reads
 * it, plus "attUrl" for image, sticker and voice messages).
 */
final class SquareMessages {

    /** CS-API paths of the square chat (relative to CSApiHost). */
    static final String PATH_ENTER = "/hnlive/square/enter";
    static final String PATH_EXIT = "/hnlive/square/exit";
    static final String PATH_HISTORY = "/hnlive/square/history";
    static final String PATH_SEND = "/hnlive/square/send";

    private SquareMessages() {
    }

    static CSEntityMessage parse(JSONObject json) throws JSONException {
        CSEntityMessage message = MessageParser.parseMessage(json);
        if (message != null) {
            if (json.has("attUrl")) {
                message.setAttUrl(json.optString("attUrl"));
            }
            // Square messages live only in the page's list.
            message.setNeedStore(false);
            message.setNeedUpdateConvr(false);
        }
        return message;
    }

    /** The messages of data's "list" (oldest first as the server sends them); unreadable ones are skipped. */
    static List<CSEntityMessage> parseList(String data) {
        List<CSEntityMessage> out = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(data).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                CSEntityMessage message = item == null ? null : parse(item);
                if (message != null) {
                    out.add(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
}
