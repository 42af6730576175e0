/*
 * Runs a GL render loop on its own thread that draws a texture onto a window surface. One lock
 * serves as the wait/notify monitor for every handoff: create waits for the thread to start,
 * attach waits for EGL to be built on the surface, queueFrame counts pending frames, and release
 * waits for teardown.
 */
package app.live.encoder.render;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import app.live.sdk.media.video.gl.render.TextureDrawer;
import app.live.sdk.media.video.gl.render.egl.EglCore;
import app.live.sdk.media.video.gl.render.egl.EglSurface;
import app.live.sdk.media.video.gl.render.egl.SurfaceDrawer;
import runtime.thread.naming.hook.TrackedThread;

/**
 * 独立的gl渲染线程
 */
public final class RenderThread implements Runnable {

    private static final boolean DEBUG = false;
    private static final String TAG = RenderThread.class.getSimpleName();

    public static final RenderThread create(String name) {
        final RenderThread thread = new RenderThread();
        // Taking the lock before start means run cannot notify until wait has released it, so the
        // wakeup is never missed; an interrupt returns early.
        synchronized (thread.lock) {
            TrackedThread.setThreadName(new TrackedThread(thread,
                    TextUtils.isEmpty(name) ? TAG : name,
                    "\u200bcom.cyvaza.live.beautyui.utils.encoder.RenderHandler"),
                    "\u200bcom.cyvaza.live.beautyui.utils.encoder.RenderHandler").start();
            try {
                thread.lock.wait();
            } catch (final InterruptedException e) {
            }
        }
        return thread;
    }

    private final Object lock = new Object();

    private EGLContext eglContext;
    private EglCore eglCore;
    private EglSurface eglSurface;
    private SurfaceDrawer drawer;
    private Surface surface;
    private int textureId;  // 输入的纹理索引
    private float[] mvpMatrix = new float[16];  // 模型变换矩阵 (model, view, proj)，将顶点矩阵转换到外设窗口显示
    private float[] stMatrix = new float[16];   // 纹理变换矩阵 (texture coord)，将纹理矩阵转换到采样坐标系上

    private volatile boolean pendingInit;
    private volatile boolean released;
    private volatile int pendingFrames;

    /**
     * Runs on the render thread under the lock; earlier EGL objects are released first so a new
     * attach replaces them, then attach is woken.
     */
    private final void initEgl() {
        releaseEgl();
        eglCore = new EglCore(eglContext, 1);
        eglSurface = new EglSurface(eglCore, surface, true);
        eglSurface.makeCurrent();
        drawer = new TextureDrawer();
        // Once wrapped, the surface is dropped, so isSurfaceValid reports true until the next
        // attach sets one.
        surface = null;
        lock.notifyAll();
    }

    private final void releaseEgl() {
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * The thread's own matrices copy onto themselves, so the last matrices set stay in force.
     */
    public final void drawFrame(final int texture) {
        queueFrame(texture, mvpMatrix, stMatrix);
    }

    public final void drawFrameWithMatrix(final int texture, final float[] matrix) {
        queueFrame(texture, matrix, stMatrix);
    }

    public final void queueFrame(final int texture,
                                 final float[] mvpMatrix, final float[] stMatrix) {

        synchronized (lock) {
            if (released) {
                return;
            }
            this.textureId = texture;
            // A null or wrong-length matrix resets to identity, for example a 9-element array.
            if (mvpMatrix != null && mvpMatrix.length == 16) {
                System.arraycopy(mvpMatrix, 0, this.mvpMatrix, 0, 16);
            } else {
                Matrix.setIdentityM(this.mvpMatrix, 0);
            }
            if (stMatrix != null && stMatrix.length == 16) {
                System.arraycopy(stMatrix, 0, this.stMatrix, 0, 16);
            } else {
                Matrix.setIdentityM(this.stMatrix, 0);
            }
            // Frames share one texture id and matrix pair, so three calls before the loop wakes
            // give three draws with the last call's values.
            pendingFrames++;
            lock.notifyAll();
        }

    }

    public boolean isSurfaceValid() {
        synchronized (lock) {
            return surface == null || surface.isValid();
        }
    }

    public final void release() {
        synchronized (lock) {
            if (released) {
                return;
            }
            released = true;
            lock.notifyAll();
            try {
                // Waits for run's teardown; repeat calls return at once.
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    public final void attach(final EGLContext shared_context,
                             final Surface surface, final int texture) {

        synchronized (lock) {
            if (released) {
                return;
            }
            this.eglContext = shared_context;
            this.textureId = texture;
            this.surface = surface;
            this.pendingInit = true;
            Matrix.setIdentityM(this.mvpMatrix, 0);
            Matrix.setIdentityM(this.stMatrix, 0);
            lock.notifyAll();
            try {
                // Waits until initEgl has made EGL ready.
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    @Override
    public final void run() {
        synchronized (lock) {
            // Resets handoff state, then wakes the thread waiting in create.
            released = false;
            pendingInit = false;
            pendingFrames = 0;
            lock.notifyAll();
        }
        for (; ; ) {
            boolean hasFrame = false;
            synchronized (lock) {
                if (released) {  // 終了が指示されるとすぐに終了する
                    break;
                }
                if (pendingInit) {
                    pendingInit = false;
                    initEgl();  // 初始化EGL，初始化完毕则通知外部继续
                }
                // One pending frame is consumed per pass; drawing happens outside the lock so
                // queueFrame callers are not held up by GL work.
                if (pendingFrames > 0) {
                    hasFrame = true;
                    pendingFrames--;
                }
            }
            if (hasFrame) {
                // Before attach there is no EGL core, and a negative texture id skips drawing too;
                // the frame is still consumed.
                if ((eglCore != null) && (textureId >= 0)) {
                    eglSurface.makeCurrent();
                    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // テクスチャ画像をフレームバッファに書き込む
                    drawer.draw(textureId, mvpMatrix, stMatrix);
                    eglSurface.swap();
                }
                continue;
            }

            synchronized (lock) {
                try {
                    // Rechecked under the lock because a frame, attach or release may have arrived
                    // since the first block, and waiting would miss its notify.
                    if (!released && !pendingInit && pendingFrames == 0) {
                        lock.wait();
                    }
                } catch (final InterruptedException e) {
                    // An interrupt ends the loop too.
                    break;
                }
            }
        }

        synchronized (lock) {
            // EGL is released on the render thread, then the release caller is woken.
            released = true;
            releaseEgl();
            lock.notifyAll();
        }
    }

}
