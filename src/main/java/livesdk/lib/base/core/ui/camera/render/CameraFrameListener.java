package livesdk.lib.base.core.ui.camera.render;

/**
 * Hears the camera preview of a GLCameraRenderer (the start-live page's form of the callbacks):
 * the GL surface's life, the camera that runs and its orientation, and every frame (NV21 bytes,
 * the camera texture and its matrices). onDrawFrame's result is the texture a beauty filter made
 * of the frame (0 = none, the camera picture is shown).
 */
public interface CameraFrameListener {

    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onSurfaceChanged(int width, int height);

    void onCameraChanged(int cameraFacing, int cameraOrientation);

    int onDrawFrame(byte[] nv21Byte, int texOesId, int width, int height, float[] glMatrixProjection, float[] glMatrixTexture, long timestamp);
}
