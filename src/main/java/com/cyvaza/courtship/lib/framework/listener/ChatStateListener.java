package com.cyvaza.courtship.lib.framework.listener;

/**
 * The chat page's list: the row at a position changed (a message's state) and is to be redrawn.
 */
public interface ChatStateListener {

    void onItemChangedAt(int itemPosition);

    void onItemUpdatedAt(int itemPosition);
}
