/*
 * Event built without JSON, its message type set to the fixed code 3001.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class ForceOfflineEvent extends LiveEvent {

    public ForceOfflineEvent(){
        setMsgType(3001);
    }
}
