// Stand-in for the Agora RTC SDK's frame consumer (io.agora.rtc.mediaio.IVideoFrameConsumer).
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
