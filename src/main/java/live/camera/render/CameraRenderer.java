package live.camera.render;

import android.opengl.GLSurfaceView;

/**
 * A renderer that shows the camera on a GL view and hands its frames on: rendering (the camera
 * running) starts and stops on demand, and the camera's orientation tells how frames are turned.
 */
public interface CameraRenderer extends GLSurfaceView.Renderer {

    /** The camera's orientation in degrees (0, 90, 180 or 270). */
    int getOrientation();

    void startRendering();

    void stopRendering();

    /** Stops the camera and frees the GL picture source; the renderer is not used afterwards. */
    void release();
}
