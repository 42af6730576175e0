package com.cyvaza.live.sdk.hn.ui.jump;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import syvelio.mage.jump.router.RouterBuilder;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Opens what a user card of a list leads to: the user's live room when the user is live (roomId
 * given; the screen by liveTag: 6 seven-person room, 2 single room, else the blind-date room),
 * else the user's profile page through the host app (LiveSdkListener.openUserProfile).
 * tagId and source (the list the card is in) go to the room as "tagId" and "orderSource".
 */
public class ProfileJumper {

    public boolean jump(Fragment fragment, String roomId, String userId, String tagId, String source, int liveTag) {
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        return jumpToProfile(fragment.getActivity(), roomId, userId, tagId, source, liveTag);
    }

    /** Enters the room roomId of userId (or opens the profile when there is no room). */
    public boolean enterRoom(Fragment fragment, String roomId, String userId, String tagId, String source, int liveTag) {
        return jump(fragment, roomId, userId, tagId, source, liveTag);
    }

    public boolean jumpToProfile(Activity activity, String roomId, String userId, String tagId, String source, int liveTag) {
        if (activity == null) {
            return false;
        }
        if (!TextUtils.isEmpty(roomId) && !"0".equals(roomId)) {
            RouterBuilder router;
            if (liveTag == 6) {
                router = RouterBuilder.build("LSDKSevenLiveRoom");
            } else if (liveTag == 2) {
                router = RouterBuilder.build("HNLSDKSingleLiveRoom");
            } else {
                router = RouterBuilder.build("LSDKHNLiveRoom");
            }
            router.put("roomId", roomId)
                    .put("anchorUid", userId == null ? "" : userId)
                    .put("isAnchorEnter", false)
                    .put("liveTag", liveTag);
            if (!TextUtils.isEmpty(tagId)) {
                router.put("tagId", tagId);
            }
            if (!TextUtils.isEmpty(source)) {
                router.put("orderSource", source);
            }
            return router.go(activity);
        }
        if (TextUtils.isEmpty(userId) || LiveSdkManager.getInstance().getHostListener() == null) {
            return false;
        }
        LiveUser user = new LiveUser();
        user.setUserId(userId);
        LiveSdkManager.getInstance().getHostListener().openUserProfile(activity, user);
        return true;
    }
}
