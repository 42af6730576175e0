/*
 * Supplies the live-room screen with its main fragment, creating an FLLiveRoomFragmentImpl on
 * first request and caching it so every later call returns that same instance.
 */
package com.cyvaza.live.flowers.dynamic.activity.live;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;
import com.cyvaza.live.flowers.dynamic.fragment.live.FLLiveRoomFragmentImpl;

/**
 * 直播间页面：提供直播间的Fragment
 */
public class FLLiveRoomActivityImpl extends FLLiveRoomActivity {

    /**
     * 直播间的主Fragment
     */
    private FLLiveRoomFragment liveRoomFragment;

    /**
     * 首次调用时创建直播间Fragment
     *
     * @return 被初始化好的 Fragment
     */
    @Override
    public FLLiveRoomFragment getLiveRoomFragment() {
        // Null only before the first call; afterwards creation is skipped and the cached fragment
        // is reused.
        if (liveRoomFragment == null) {
            liveRoomFragment = new FLLiveRoomFragmentImpl();
        }
        return liveRoomFragment;
    }

}
