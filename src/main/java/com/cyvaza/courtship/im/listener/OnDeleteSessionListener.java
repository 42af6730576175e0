package com.cyvaza.courtship.im.listener;

/**
 * 删除会话的结果（DeleteSessionPresenter 的回调）
 */
public interface OnDeleteSessionListener {

    /** The conversation may now be removed from the list and the local store. */
    void OnDeleteSessionSuccess();
}
