// Stand-in for the Agora RTC SDK's EGL wrapper (io.agora.rtc.gl.EglBase): only its Context type is named.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
