package live.camera.render;

/**
 * Hears what the camera renderer produces: the preview's camera and orientation, the capture size,
 * and every frame (NV21 bytes with the texture matrices). onVideoFrame's result is the beauty
 * filter's result for that frame.
 */
public interface CameraFrameListener {

    void onPreviewSize(int cameraType, int cameraOrientation);

    void onCaptureSize(int captureWidth, int captureHeight);

    int onVideoFrame(byte[] data, int format, int width, int height, float[] matrix, float[] coordMatrix, long ts);
}
