/*
 * Four plain constants naming an action on another user, with no behavior attached.
 */
package com.cyvaza.courtship.lib.framework.utils;

/**
 * 描述：对另一位用户的操作：关注、取消关注、拉黑、取消拉黑
 */
public enum CSFUserInteractionEnum {
    REQUEST_FOLLOW,
    CANCEL_FOLLOW,
    ADD_BLACK_LIST,
    REMOVE_BLACK_LIST
}
