package com.cyvaza.beauty.ui.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import live.camera.opengl.util.GlUtils;
import live.camera.render.GLCameraRenderer;

/**
 * Draws a texture over the whole bound surface (the view, or a framebuffer): the camera's external
 * texture or a 2D texture made from it (a beauty filter's output), its coordinates turned by a
 * texture matrix, with GLCameraRenderer's shaders and quad. Made and used on the GL thread.
 */
public class TextureDrawer {

    /** GLCameraRenderer's camera shader, sampling a 2D texture instead. */
    private static final String FRAGMENT_2D = GLCameraRenderer.FRAGMENT_SHADER
            .replace("#extension GL_OES_EGL_image_external : require\n", "")
            .replace("samplerExternalOES", "sampler2D");

    private final float[] identity = new float[16];
    private final int programOes;
    private final int program2d;

    public TextureDrawer() {
        Matrix.setIdentityM(identity, 0);
        programOes = GlUtils.createProgram(GLCameraRenderer.VERTEX_SHADER, GLCameraRenderer.FRAGMENT_SHADER);
        program2d = GlUtils.createProgram(GLCameraRenderer.VERTEX_SHADER, FRAGMENT_2D);
    }

    /** Draws an external (camera) texture when oes is true, else a 2D texture; a null matrix is none. */
    public void draw(int textureId, boolean oes, float[] texMatrix) {
        int program = oes ? programOes : program2d;
        if (program == 0 || textureId <= 0) {
            return;
        }
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLCameraRenderer.drawQuad(program, target, textureId, texMatrix != null ? texMatrix : identity);
        GLES20.glBindTexture(target, 0);
    }

    /**
     * Whether a texture is the camera's external kind: GL refuses (GL_INVALID_OPERATION) to bind a
     * texture to another target than the one it was made for.
     */
    public static boolean isExternal(int textureId) {
        for (int i = 0; i < 16 && GLES20.glGetError() != GLES20.GL_NO_ERROR; i++) {
            // clears earlier errors
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        boolean external = GLES20.glGetError() == GLES20.GL_INVALID_OPERATION;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return external;
    }

    public void release() {
        if (programOes != 0) {
            GLES20.glDeleteProgram(programOes);
        }
        if (program2d != 0) {
            GLES20.glDeleteProgram(program2d);
        }
    }
}
