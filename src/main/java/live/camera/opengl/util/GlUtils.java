/*
 * Stateless OpenGL ES 2.0 helpers for the camera renderer: a version probe, creating and deleting
 * the external texture a camera SurfaceTexture writes to, shader compiling and linking that turn
 * failures into a 0 handle plus a log line, and direct float buffers for vertex data. The GL calls
 * need a current GL context on the calling thread, such as a GLSurfaceView renderer's.
 */
package live.camera.opengl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES helpers of the camera renderer.
 */
public final class GlUtils {

    private static final String TAG = "GlUtils";

    private GlUtils() {
    }

    /** 3 when the device runs OpenGL ES 3.0 or later, else 2. */
    public static int getGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 and above means
        // 3.x; a missing service or config falls back to 2.
        return info != null && info.reqGlEsVersion >= 0x30000 ? 3 : 2;
    }

    /** getGlVersion under the name the start-live page uses. */
    public static int getSupportedGlVersion(Context context) {
        return getGlVersion(context);
    }

    /** A new external (camera) texture, with linear filtering and clamped edges. */
    public static int createOesTexture() {
        // The one name glGenTextures writes into the array is bound to the external target so the
        // parameters below apply to it.
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    public static void deleteTexture(int texture) {
        // 0 is never a real texture name, so a texture that was never created can be passed
        // without making a GL call.
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /** Compiles and links a program; 0 (and a log line) when either shader fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // A shader that failed was already logged and deleted in loadShader.
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a link failure the program is deleted and 0 returned; GLCameraRenderer.onDrawFrame
        // skips drawing when it holds 0.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // glVertexAttribPointer reads the data from native code, so the buffer is direct in native
        // byte order, 4 bytes per float, and rewound to position 0 so GL starts at the first
        // value.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
