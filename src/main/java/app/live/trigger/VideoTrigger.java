/*
 * Trigger of type 1801, which TriggerListPresenter passes on as a room state change.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

/**
 * 视频设置
 */
public class VideoTrigger extends LiveRoomTrigger {

    public VideoTrigger() {
        super(1801);
    }
}
