package app.live.sdk.media.video.gl.render.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on a Surface (a view's or an encoder's input), drawn through an
 * {@link EglCore}.
 */
public class EglSurface {

    private final EglCore core;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * @param releaseSurface whether {@link #release()} also releases the Surface
     */
    public EglSurface(EglCore core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = core.createWindowSurface(surface);
    }

    public void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    /** Shows what was drawn; false when the surface is gone. */
    public boolean swap() {
        return core.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            core.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
