/*
 * Locally made event of type 3002 with no JSON constructor; queueSize starts at 0 and holds
 * whatever the caller sets.
 */
package com.cyvaza.common.live.protocol.events;

/**
 * 服务器推送队列信息
 */
public class SubscriberQueueChangedEvent extends LiveEvent {
    private int queueSize = 0;

    public SubscriberQueueChangedEvent() {
        super(LiveEvent.MSG_TYPE_3002);
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }
}
