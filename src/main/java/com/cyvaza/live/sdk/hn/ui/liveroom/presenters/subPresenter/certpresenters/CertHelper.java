package com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvaza.live.protocol.model.LiveUser;

/**
 * The steps of a couple certification between two users of a room (LiveStateEvent, msgType 1022)
 * as the CS single room hands them on: the matchmaker paired them (match), both confirmed
 * (confirm), one invited the other in another room (invite), the certification ended (close).
 * Shown with the room's certification notices (CertPresenter); extra is the notice's link.
 */
public final class CertHelper {

    private CertHelper() {
    }

    static String nameOf(LiveUser user) {
        return user == null || TextUtils.isEmpty(user.getNickName()) ? "对方" : user.getNickName();
    }

    private static String pair(LiveUser leftUser, LiveUser rightUser) {
        return nameOf(leftUser) + "与" + nameOf(rightUser);
    }

    public static void handleMatch(Activity activity, String roomId, LiveUser leftUser, LiveUser rightUser, String extra) {
        CertPresenter.showCertNotice(activity, "情侣认证", pair(leftUser, rightUser) + "正在进行情侣认证", extra);
    }

    public static void handleConfirm(Activity activity, String roomId, LiveUser leftUser, LiveUser rightUser, String extra) {
        CertPresenter.showCertDialog(activity, "情侣认证", pair(leftUser, rightUser) + "情侣认证成功", extra);
    }

    public static void handleInvite(Activity activity, LiveUser leftUser, LiveUser rightUser) {
        CertPresenter.showPlainCertNotice(activity, "情侣认证", nameOf(leftUser) + "邀请" + nameOf(rightUser) + "进行情侣认证");
    }

    public static void handleClose(Activity activity, LiveUser leftUser, LiveUser rightUser) {
        CertPresenter.showPlainCertNotice(activity, "情侣认证", pair(leftUser, rightUser) + "的情侣认证已结束");
    }
}
