/*
 * Holds one log tag, this class's simple name, for user-module dialogs.
 */
package com.cyvaza.courtship.user.util;

/**
 * 描述：用户模块弹窗打印日志所用的标签（取本类的类名）
 */
public final class UserDialogLogTag {

    public static final String TAG = UserDialogLogTag.class.getSimpleName();

    private UserDialogLogTag() {
    }
}
