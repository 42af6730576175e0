/*
 * Abstract base for effect-bearing events: each subclass names its effect through getEffectId, and
 * both constructors just defer to LiveEvent.
 */
package com.cyvaza.common.live.protocol.events;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 特效事件
 * <pre>
 * 包含礼物、抽奖活动等
 * </pre>
 */
public abstract class EffectEvent extends LiveEvent implements Serializable {
    public EffectEvent() {
    }

    public EffectEvent(JSONObject json) {
        super(json);
    }

    public abstract String getEffectId();
}
