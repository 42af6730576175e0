package app.live.sdk.media.video.gl.render.egl;

/**
 * Draws a texture into the current EGL surface.
 */
public interface SurfaceDrawer {

    /**
     * @param textureId the texture to draw
     * @param mvpMatrix 4x4 model-view-projection matrix (vertex positions)
     * @param texMatrix 4x4 texture coordinate matrix
     */
    void draw(int textureId, float[] mvpMatrix, float[] texMatrix);

    /** Frees the GL program; call on the GL thread. */
    void release();
}
