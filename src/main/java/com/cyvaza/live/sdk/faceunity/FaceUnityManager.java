package com.cyvaza.live.sdk.faceunity;

/**
 * Holds the FaceUnity settings in use: those the app gave, else the defaults.
 */
public class FaceUnityManager {

    private static FaceUnityConfig config;

    public static synchronized FaceUnityConfig getConfig() {
        return config != null ? config : FaceUnityConfig.getDefault();
    }

    public static synchronized void setConfig(FaceUnityConfig newConfig) {
        config = newConfig;
    }
}
