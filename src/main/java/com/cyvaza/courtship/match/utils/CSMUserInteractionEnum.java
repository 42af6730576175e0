/*
 * Declares four constants with no fields or methods, so callers compare them by identity or switch
 * on them; the follow pair and the blacklist pair each name an action and its undo.
 */
package com.cyvaza.courtship.match.utils;

/**
 * =======================================
 * 用户间的交互枚举<br/>
 * {@link CSMUserInteractionEnum#REQUEST_ATTENTION}请求关注<br/>
 * {@link CSMUserInteractionEnum#CANCEL_ATTENTION}取消关注<br/>
 * {@link CSMUserInteractionEnum#ADD_BLACK_LIST}添加黑名单<br/>
 * {@link CSMUserInteractionEnum#REMOVE_BLACK_LIST}移除黑名单<br/>
 * =======================================
 */
public enum CSMUserInteractionEnum {
    REQUEST_ATTENTION,
    CANCEL_ATTENTION,
    ADD_BLACK_LIST,
    REMOVE_BLACK_LIST
}
