package com.cyvaza.beauty.ui.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import live.camera.opengl.util.GlUtils;

/**
 * Draws a texture over the whole bound surface (the view, or a framebuffer): the camera's external
 * texture or a 2D texture made from it (a beauty filter's output), its coordinates turned by a
 * texture matrix. Made and used on the GL thread.
 */
public class TextureDrawer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    private static final String FRAGMENT_2D =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer quad = GlUtils.floatBuffer(QUAD);
    private final FloatBuffer tex = GlUtils.floatBuffer(TEX);
    private final float[] identity = new float[16];
    private final int programOes;
    private final int program2d;

    public TextureDrawer() {
        Matrix.setIdentityM(identity, 0);
        programOes = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_OES);
        program2d = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_2D);
    }

    /** Draws an external (camera) texture when oes is true, else a 2D texture; a null matrix is none. */
    public void draw(int textureId, boolean oes, float[] texMatrix) {
        int program = oes ? programOes : program2d;
        if (program == 0 || textureId <= 0) {
            return;
        }
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glUseProgram(program);
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        int uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix != null ? texMatrix : identity, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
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
