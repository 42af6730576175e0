package com.cyvaza.courtship.im.cache;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.List;

/**
 * The group chat's messages, oldest first: the data source of the message list (its adapter reads the items).
 * The page index counts the history pages loaded so far.
 */
public class StatisticalCache extends AbstractBuilder<CSEntityMessage, StatisticalCache> {

    public CSEntityMessage getMessage(int position) {
        return items.get(position);
    }

    public List<CSEntityMessage> getMessages() {
        return items;
    }

    public int getMessageCount() {
        return items.size();
    }

    /** A new message at the end. */
    public void addMessage(CSEntityMessage message) {
        add2(message);
    }

    public void appendMessages(List<CSEntityMessage> messages) {
        addAll2(messages);
    }

    /** Older messages (a page of history) in front, kept in their order. */
    public void prependMessages(List<CSEntityMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            items.addAll(0, messages);
        }
    }

    /** Position of the message with this id, or -1. */
    public int indexOf(String messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (messageId.equals(items.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    public CSEntityMessage findMessage(String messageId) {
        int index = indexOf(messageId);
        return index == -1 ? null : items.get(index);
    }

    /** Sets the history page index (0: no history loaded yet). */
    public void setPosition(int pageIndex) {
        setPoolSize(pageIndex);
    }

    /** One more page of history has been asked for and answered. */
    public void finishLoadMore() {
        increasePoolSize();
    }
}
