package com.cyvaza.live.sdk.faceunity;

/**
 * The app's FaceUnity beauty module: the settings the app starts beauty with
 * (BeautyEngine.init(app, FaceUnityModule.getInstance())).
 */
public class FaceUnityModule extends FaceUnityConfig {

    private static final FaceUnityModule INSTANCE = new FaceUnityModule();

    private FaceUnityModule() {
    }

    public static FaceUnityModule getInstance() {
        return INSTANCE;
    }
}
