package com.cyvaza.live.sdk.hn.ui.liveroom.presenters;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.MicListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.UserListCallback;

import java.util.ArrayList;

/**
 * The controller of an HN room that also loads the users on its mic: the room's users whose ids the
 * mic event names (RoomUserPresenter.fetchUsers), handed on as the mic list.
 */
public class HnLiveRoomPresenter extends RoomUserPresenter {

    public HnLiveRoomPresenter(LiveRoomHost host) {
        super(host);
    }

    /** The users with these ids (separated by commas) on the mic. */
    public void loadMicUsers(String userIds, final MicListCallback callback) {
        fetchUsers(userIds, new UserListCallback() {
            @Override
            public void onSuccess(ArrayList<LiveUser> users) {
                if (callback != null) callback.onSuccess(users);
            }

            @Override
            public void onFailure() {
                if (callback != null) callback.onFailure();
            }
        });
    }
}
