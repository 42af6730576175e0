package com.cyvaza.live.sdk.hn.ui.joinlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import syvelio.mage.jump.router.RouterBuilder;

/**
 * Tells this user that they are asked onto the mic of another blind-date room (a link-mic change
 * of type 2 naming them): a dialog with the invitation; on accepting, the room roomId opens with a
 * quick link mic over the channel joinSource, and with finishCurrent the screen that showed the
 * notice closes.
 */
public class LiveRoomHnJoinListManager {

    public void showJoinNotice(final Activity activity, final String roomId, String message,
                               final int joinSource, final boolean finishCurrent) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(roomId)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("上麦邀请")
                .setMessage(TextUtils.isEmpty(message) ? "红娘邀请你到TA的直播间上麦，是否前往？" : message)
                .setNegativeButton("暂不", null)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean opened = RouterBuilder.build("LSDKHNLiveRoom")
                                .put("roomId", roomId)
                                .put("channelId", String.valueOf(joinSource))
                                .put("isQuickLinkMic", true)
                                .put("quickLinkMicParams", String.valueOf(joinSource))
                                .go(activity);
                        if (opened && finishCurrent) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
