/*
 * Single-method callback that receives the live-room fragment and a string.
 */
package gift.ui.callback;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

public interface RoomChangeListener {
    void onRoomChanged(LiveRoomFragment fragment, String str);
}
