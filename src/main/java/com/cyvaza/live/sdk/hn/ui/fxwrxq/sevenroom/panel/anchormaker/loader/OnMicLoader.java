package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.loader;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener.OnMicListener;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.OnMicDataCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.OnMicRequester;

/**
 * Loads who is on the mic of the Fx seven-person room for the anchor's on-mic page: the 七色花
 * panel's request (OnMicRequester, the room's information); when it can't be had, the page is told
 * of a room with no one on the mic.
 */
public class OnMicLoader {

    private final OnMicListener listener;

    public OnMicLoader(OnMicListener listener) {
        this.listener = listener;
    }

    public void loadOnMicUsers(Fragment fragment, String roomId) {
        new OnMicRequester(new OnMicDataCallback() {
            @Override
            public void onMicDataLoaded(LiveRoomEnterBean liveRoomEnterBean) {
                if (listener != null) listener.showUsers(liveRoomEnterBean);
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                if (listener != null) listener.showUsers(new LiveRoomEnterBean());
            }
        }).requestOnMicUsers(fragment, roomId);
    }
}
