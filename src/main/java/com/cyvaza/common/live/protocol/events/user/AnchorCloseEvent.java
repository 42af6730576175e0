/*
 * Event built without JSON, its message type set to the fixed code 3000.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class AnchorCloseEvent extends LiveEvent {

    public AnchorCloseEvent() {
        setMsgType(3000);
    }
}
