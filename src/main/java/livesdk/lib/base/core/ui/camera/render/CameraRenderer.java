package livesdk.lib.base.core.ui.camera.render;

/**
 * The camera renderer as the start-live page drives it: resume starts the camera preview (once the
 * GL surface exists), pause stops it. The rest is live.camera.render.CameraRenderer's.
 */
public interface CameraRenderer extends live.camera.render.CameraRenderer {

    void resume();

    void pause();
}
