package com.cyvaza.courtship.im.listener;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * What the 1:1 chat page does for its helpers (MessageLoader, the message rows): load and show history, send
 * again, refresh its list.
 */
public interface ChatActionListener {

    /** Loads the page of history before the oldest shown message (from the server). */
    void loadMoreMessages();

    /** Shows the safety tip on top of a newly opened chat, then the stored history. */
    void showSafetyTip();

    /** Sends again a message that failed (at this position of the list). */
    void resendMessage(CSEntityMessage message, int itemPosition);

    /** History loading is over: the pull-down indicator closes. */
    void finishLoadingHistory();

    /** Redraws the message list (messages were added). */
    void refreshMessageList();
}
