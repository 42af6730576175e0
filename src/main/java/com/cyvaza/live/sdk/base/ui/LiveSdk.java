package com.cyvaza.live.sdk.base.ui;

/**
 * The live SDK's entry under its short name: the same single instance as
 * LiveSdkManager.getInstance().
 */
public final class LiveSdk extends LiveSdkManager {

    LiveSdk() {
    }

    public static LiveSdk getInstance() {
        return (LiveSdk) LiveSdkManager.getInstance();
    }
}
