package app.live.sdk.common.engine.api;

import beauty.core.BaseEngine;

/**
 * A picture processor the Tencent push engine runs each camera frame through (on its GL thread):
 * told when the GL surface is created and destroyed, and given each frame's texture, it returns the
 * texture to send.
 */
public abstract class SdkEngine extends BaseEngine {

    public abstract void onSurfaceCreated();

    /** The texture to push for this frame (the input one when nothing is done). */
    public abstract int processTexture(int textureId, int width, int height);

    public abstract void onSurfaceDestroyed();
}
