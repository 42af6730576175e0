package com.cyvaza.courtship.lib.framework.utils;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * Turns a pushed chat message ("CSLiveEvent.3000") into the extra message it stands for, which
 * the chat screen and the conversation list store before the pushed one. No push of the CS
 * backend carries such a companion (no rule for one is in the tree), so there is none: callers
 * then store only the pushed message.
 */
public class MessageConverter {

    private MessageConverter() {
    }

    /** The extra message for this one, or null when there is none. */
    public static CSEntityMessage convert(CSEntityMessage message) {
        return null;
    }
}
