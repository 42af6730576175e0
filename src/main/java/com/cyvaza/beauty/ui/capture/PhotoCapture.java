package com.cyvaza.beauty.ui.capture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.cyvaza.beauty.core.config.params.CaptureParam;
import com.cyvaza.beauty.ui.render.TextureDrawer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Takes a photo of a texture on the GL thread: the texture (camera or beauty output, turned by its
 * matrix) is drawn into a framebuffer of the surface's size, read back, turned upright (and
 * mirrored as the param says), and handed to the listener on the main thread.
 */
public class PhotoCapture {

    public interface PhotoCaptureListener {
        void onCaptured(Bitmap bitmap);
    }

    private PhotoCapture() {
    }

    /** Called on the GL thread that owns the texture; the listener gets null when nothing could be read. */
    public static void capture(int textureId, float[] transformMatrix, CaptureParam param, int width, int height,
                               final PhotoCaptureListener listener) {
        final Bitmap bitmap = read(textureId, transformMatrix, param, width, height);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCaptured(bitmap);
            }
        });
    }

    private static Bitmap read(int textureId, float[] transformMatrix, CaptureParam param, int width, int height) {
        if (textureId <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        int[] saved = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, saved, 0);
        int[] frame = new int[1];
        int[] target = new int[1];
        GLES20.glGenFramebuffers(1, frame, 0);
        GLES20.glGenTextures(1, target, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                target[0], 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        TextureDrawer drawer = new TextureDrawer();
        try {
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(textureId, TextureDrawer.isExternal(textureId), transformMatrix);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        } finally {
            drawer.release();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, frame, 0);
            GLES20.glDeleteTextures(1, target, 0);
            GLES20.glViewport(saved[0], saved[1], saved[2], saved[3]);
        }
        pixels.rewind();
        Bitmap read = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        read.copyPixelsFromBuffer(pixels);
        // GL's rows run bottom-up: flip upright, and mirror for a front-camera picture
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.postScale(param != null && param.isMirror() ? -1f : 1f, -1f, width / 2f, height / 2f);
        Bitmap upright = Bitmap.createBitmap(read, 0, 0, width, height, turn, false);
        if (upright != read) {
            read.recycle();
        }
        return upright;
    }
}
