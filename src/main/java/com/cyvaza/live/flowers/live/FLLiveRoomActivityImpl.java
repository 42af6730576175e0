/*
 * Room activity that supplies FLLiveRoomFragmentImpl as its room fragment.
 */
package com.cyvaza.live.flowers.live;

import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLCallRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment;

public class FLLiveRoomActivityImpl extends FLCallRoomActivity {

    private FLCallRoomFragment fragment = null;

    @Override
    public FLCallRoomFragment getLiveRoomFragment() {
        if (fragment == null) {
            fragment = new FLLiveRoomFragmentImpl();
        }
        return fragment;
    }

}
