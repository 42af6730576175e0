package com.cyvaza.live.sdk.base.ui.common;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Opens a user's card from a list in the live room (rank lists, guard ranks): the room shows its
 * own card when its fragment is a UserCardHost, any other page opens the host app's profile page.
 */
public class InterceptorManager {

    /** A page that shows user cards itself (the live room). */
    public interface UserCardHost {
        void showUserCard(LiveUser user);
    }

    public void openUserCard(Fragment fragment, LiveUser user) {
        if (fragment == null || user == null) {
            return;
        }
        if (fragment instanceof UserCardHost) {
            ((UserCardHost) fragment).showUserCard(user);
        } else if (fragment.getActivity() != null) {
            LiveSdkManager.getInstance().getHostListener().openUserProfile(fragment.getActivity(), user);
        }
    }

    /**
     * The anchor's "supervise" on a guest's card: the host app's report page for the user of this
     * room (type "4", supervision), and the card closes.
     */
    public void supervise(android.app.Activity activity, android.app.Dialog card,
                          com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext room, LiveUser user) {
        if (activity == null || user == null) return;
        String roomId = room == null ? "" : room.getRoomInfo().getRoomId();
        LiveSdkManager.getInstance().getHostBridge().reportUser(activity, user, "4", roomId);
        if (card != null) card.dismiss();
    }
}
