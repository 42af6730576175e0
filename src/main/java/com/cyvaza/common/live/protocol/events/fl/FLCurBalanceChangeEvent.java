/*
 * Carries a balance update: after the LiveEvent constructor takes the JSON, the integer curBalance
 * is read and stored through its setter.
 */
package com.cyvaza.common.live.protocol.events.fl;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FLCurBalanceChangeEvent extends LiveEvent {

    private int curBalance;

    public FLCurBalanceChangeEvent(JSONObject root) {
        super(root);
        setCurBalance(JsonUtils.getInt("curBalance", root));
    }

    public int getCurBalance() {
        return curBalance;
    }

    public void setCurBalance(int curBalance) {
        this.curBalance = curBalance;
    }
}
