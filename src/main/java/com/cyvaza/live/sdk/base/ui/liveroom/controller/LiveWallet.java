package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * The logged-in user's diamonds as the room knows them (LIVE-API {@value #PATH_BALANCE}): -1 until
 * they were read once. The gift list's answer carries the balance too (setBalance). Observers of the
 * room's data (getDataObservable) hear when it changes.
 */
public class LiveWallet {

    public static final String PATH_BALANCE = "hylive/user/balance";

    private final LiveRoomContext controller;
    private volatile double balance = -1;

    public LiveWallet(LiveRoomContext controller) {
        this.controller = controller;
    }

    /** The diamonds, or -1 before they were read. */
    public double getBalance() {
        return balance;
    }

    /** The diamonds (0 before they were read). */
    public double getDiamondBalance() {
        return Math.max(0, balance);
    }

    public void setBalance(double balance) {
        this.balance = balance;
        controller.getDataObservable().notifyChanged();
    }

    /** Reads the balance again (after a payment or a gift). */
    public void refresh() {
        UploadRequest request = HttpRequest.create(PATH_BALANCE).setRequestDesc("钻石余额");
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (!controller.isReleased()) setBalance(data.optDouble("balance", 0));
            }
        });
    }
}
