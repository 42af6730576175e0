/*
 * Trigger of type 2201, which TriggerListPresenter handles as the mic mute button.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

/**
 * 关麦和开麦点击
 */
public class MicAudioTrigger extends LiveRoomTrigger {

    public MicAudioTrigger() {
        super(2201);
    }
}
