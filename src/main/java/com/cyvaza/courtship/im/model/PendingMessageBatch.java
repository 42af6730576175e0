package com.cyvaza.courtship.im.model;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages that wait in the square chat's queue to be put in its list, with where they came from:
 * 1 cached messages handed over after entering the group, 2 a page of history (both go in front of the list),
 * 3 a message that just came in (appended).
 */
public class PendingMessageBatch {

    private int fromType;

    private final List<CSEntityMessage> messages = new ArrayList<>();

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public List<CSEntityMessage> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return "PendingMessageBatch{fromType=" + fromType + ", size=" + messages.size() + "}";
    }
}
