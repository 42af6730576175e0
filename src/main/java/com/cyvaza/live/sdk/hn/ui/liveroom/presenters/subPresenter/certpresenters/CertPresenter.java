/*
 * Presents room certification notices as AlertDialogs, toasts or a routed page, all through static
 * helpers that keep no state. Every public method goes through dialog, toast or a router call, and
 * each of these first checks that the activity exists and is not finishing. The public dialog
 * methods differ only in whether they pass a link and whether the dialog may be dismissed; several
 * of them, and their overloads, behave identically. The couple-certification steps build default
 * texts from the other user's nickname when the caller gives no content.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import syvelio.mage.jump.router.RouterBuilder;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Shows the matchmaker / couple certification notices of the room (CertEvent, msgType 1021 /
 * 1022): dialogs with a title and a text, and a button that opens the notice's link in the host's
 * web page when there is one ("force" dialogs cannot be dismissed otherwise), short notices as
 * toasts, and the steps of a couple certification between two users (apply, cancel, accept,
 * refuse; an accepted one opens the certification page "CertMatchMaker_1001").
 */
public class CertPresenter {

    /**
     * A null or finishing activity gets no dialog, toast or page, so notices that arrive while the
     * page is closing are dropped.
     */
    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static void openLink(Activity activity, String link) {
        // Does nothing when the link is empty or the host has registered no listener for opening
        // web pages.
        if (!TextUtils.isEmpty(link) && LiveSdkManager.getInstance().getHostListener() != null) {
            LiveSdkManager.getInstance().getHostListener().openWebPage(activity, link);
        }
    }

    private static void dialog(final Activity activity, String title, String content, final String link, boolean force) {
        if (!usable(activity)) {
            return;
        }
        // With force set, the dialog cannot be closed by the back key or by touching outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force);
        // With a link, the positive button opens it, and only non-force dialogs also get a dismiss
        // button, so a force dialog's only way out is the link button. Without a link there is a
        // single dismiss button, even for force dialogs.
        if (!TextUtils.isEmpty(link)) {
            builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openLink(activity, link);
                }
            });
            if (!force) {
                builder.setNegativeButton("知道了", null);
            }
        } else {
            builder.setPositiveButton("知道了", null);
        }
        builder.show();
    }

    private static void toast(Activity activity, String text) {
        // Empty text produces no toast.
        if (usable(activity) && !TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------ dialogs with a link

    public static void showDialog(Activity activity, String title, String content, String link) {
        dialog(activity, title, content, link, false);
    }

    public static void showForceDialog(Activity activity, String title, String content, String link) {
        // The only linked variant that passes force as true; the linked methods that follow all
        // behave like showDialog.
        dialog(activity, title, content, link, true);
    }

    public static void showCertDialog(Activity activity, String title, String content, String link) {
        dialog(activity, title, content, link, false);
    }

    public static void showSuccessDialog(Activity activity, String title, String content, String link) {
        dialog(activity, title, content, link, false);
    }

    public static void showFailedDialog(Activity activity, String title, String content, String link) {
        dialog(activity, title, content, link, false);
    }

    // ------------------------------------------------------------ plain dialogs

    public static void showSimpleDialog(Activity activity, String title, String content) {
        dialog(activity, title, content, null, false);
    }

    public static void showSimpleForceDialog(Activity activity, String title, String content) {
        // The only plain variant that cannot be dismissed by back or an outside touch; with no
        // link it still has its single dismiss button.
        dialog(activity, title, content, null, true);
    }

    public static void showPlainCertDialog(Activity activity, String title, String content) {
        dialog(activity, title, content, null, false);
    }

    public static void showSuccessDialog(Activity activity, String title, String content) {
        dialog(activity, title, content, null, false);
    }

    public static void showFailedDialog(Activity activity, String title, String content) {
        dialog(activity, title, content, null, false);
    }

    // ------------------------------------------------------------ notices

    /** A notice: its text (or title) as a toast. */
    public static void showCertNotice(Activity activity, String title, String content, String link) {
        // An empty content falls back to the title; neither notice method uses the link.
        toast(activity, TextUtils.isEmpty(content) ? title : content);
    }

    public static void showPlainCertNotice(Activity activity, String title, String content) {
        toast(activity, TextUtils.isEmpty(content) ? title : content);
    }

    // ------------------------------------------------------------ couple certification steps

    private static String nameOf(LiveUser user) {
        return user == null || TextUtils.isEmpty(user.getNickName()) ? "对方" : user.getNickName();
    }

    /** user asks this user for a couple certification in room roomId. */
    public static void onApply(Activity activity, String roomId, LiveUser user, String content) {
        // A non-empty content from the event replaces the default text built from the nickname.
        dialog(activity, "情侣认证", TextUtils.isEmpty(content) ? nameOf(user) + "申请与你进行情侣认证" : content, null, false);
    }

    /** user took the request back. */
    public static void onCancel(Activity activity, String roomId, LiveUser user, String content) {
        toast(activity, TextUtils.isEmpty(content) ? nameOf(user) + "取消了情侣认证申请" : content);
    }

    /** user accepted: the certification page opens. */
    public static void onAccept(Activity activity, String roomId, LiveUser user) {
        if (!usable(activity)) {
            return;
        }
        // A null roomId is passed as an empty string, and the other user's avatar URL and display
        // name go along as route parameters.
        RouterBuilder.build("CertMatchMaker_1001")
                .put("roomId", roomId == null ? "" : roomId)
                .put("rightAvatarUrl", user == null ? "" : user.getAvatarUrl())
                .put("rightName", nameOf(user))
                .go(activity);
    }

    public static void onRefuse(Activity activity, String roomId, LiveUser user) {
        // The refusal text is always built from the nickname; roomId is not used.
        toast(activity, nameOf(user) + "拒绝了你的情侣认证申请");
    }
}
