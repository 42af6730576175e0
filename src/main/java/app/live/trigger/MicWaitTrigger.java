/*
 * Trigger of type 1102, which TriggerListPresenter handles as joining or leaving the seat.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

/**
 * 排上麦
 */
public class MicWaitTrigger extends LiveRoomTrigger {

    public MicWaitTrigger() {
        super(1102);
    }
}
