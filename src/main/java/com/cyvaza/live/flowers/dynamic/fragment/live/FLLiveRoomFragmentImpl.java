/*
 * Supplies the live-room fragment with a LiveRoomBuilder that TabBarConfig configures against the
 * host activity before it is returned.
 */
package com.cyvaza.live.flowers.dynamic.fragment.live;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import app.live.room.builder.LiveRoomBuilder;
import app.nav.TabBarConfig;

public class FLLiveRoomFragmentImpl extends FLLiveRoomFragment {

    @Override
    public LiveRoomBuilder createController() {
        LiveRoomBuilder controller = new LiveRoomBuilder();
        TabBarConfig.configure(getHostActivity(), controller);
        return controller;
    }

}
