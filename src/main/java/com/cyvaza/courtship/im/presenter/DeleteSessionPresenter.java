package com.cyvaza.courtship.im.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.courtship.im.listener.OnDeleteSessionListener;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;

/**
 * Deletes a conversation of the messages tab. The CS server has no call for it in this tree (the
 * conversation list is rebuilt from local messages and /hnlive/hichat/syncList), so the deletion
 * is local: the listener removes the row and its stored messages.
 */
public class DeleteSessionPresenter {

    private final OnDeleteSessionListener listener;

    public DeleteSessionPresenter(OnDeleteSessionListener listener) {
        this.listener = listener;
    }

    /** Deletes the conversation; nothing happens once the page is gone. */
    public void deleteSession(Fragment fragment, CSConversationBean conversation) {
        if (fragment == null || !fragment.isAdded() || conversation == null || listener == null) {
            return;
        }
        listener.OnDeleteSessionSuccess();
    }
}
