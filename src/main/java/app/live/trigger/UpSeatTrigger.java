/*
 * Trigger of type 1001; TriggerListPresenter shows a tagged seat panel or exits.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class UpSeatTrigger extends LiveRoomTrigger {

    public UpSeatTrigger() {
        super(1001);
    }
}
