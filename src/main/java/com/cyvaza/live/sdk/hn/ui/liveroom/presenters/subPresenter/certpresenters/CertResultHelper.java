package com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters;

import android.app.Activity;

import com.cyvaza.live.protocol.model.LiveUser;

/**
 * A couple certification's result for the current user (CertEvent, msgType 1021) as the CS single
 * room hands it on: user was matched with this user (match), accepted (confirm: the certification
 * page opens), asks for a certification (invite), or took it back (close). Shown with the room's
 * certification notices (CertPresenter); extra is the notice's link.
 */
public final class CertResultHelper {

    private CertResultHelper() {
    }

    public static void handleMatch(Activity activity, String roomId, LiveUser user, String extra) {
        CertPresenter.showCertDialog(activity, "情侣认证", CertHelper.nameOf(user) + "与你匹配成功", extra);
    }

    public static void handleConfirm(Activity activity, String roomId, LiveUser user, String extra) {
        CertPresenter.onAccept(activity, roomId, user);
    }

    public static void handleInvite(Activity activity, String roomId, LiveUser user) {
        CertPresenter.onApply(activity, roomId, user, null);
    }

    public static void handleClose(Activity activity, String roomId, LiveUser user) {
        CertPresenter.onCancel(activity, roomId, user, null);
    }
}
