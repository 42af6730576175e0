/*
 * Room fragment that applies the UI style to the room builder for its host activity. It also
 * attaches a red-packet-rain helper to the function bar, pauses and resumes that helper's timer
 * with the fragment, and releases the helper on destroy.
 */
package com.cyvaza.live.flowers.live;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment;

import app.live.room.builder.LiveRoomBuilder;
import app.newuser.redpacket.RedPacketRainManager;
import app.ui.style2.UiStyle;

public class FLLiveRoomFragmentImpl extends FLCallRoomFragment {

    private RedPacketRainManager roomHelper;

    @Override
    public LiveRoomBuilder createLiveRoomBuilder() {
        LiveRoomBuilder liveRoomBuilder = new LiveRoomBuilder();
        UiStyle.applyStyle(getHostActivity(), liveRoomBuilder);
        return liveRoomBuilder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The helper exists only from this point on, so the lifecycle methods below check it for
        // null before use.
        roomHelper = new RedPacketRainManager(getHostActivity(), getFunctionBarContainer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomHelper != null) {
            roomHelper.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the helper and its timer may be null, so both are checked; onResume does the same
        // before resuming.
        if (roomHelper != null && roomHelper.getTimer() != null) {
            roomHelper.getTimer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomHelper != null && roomHelper.getTimer() != null) {
            roomHelper.getTimer().resume();
        }
    }
}
