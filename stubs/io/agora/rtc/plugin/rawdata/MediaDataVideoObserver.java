// Stand-in for the raw-video observer of Agora's raw-data plugin (io.agora.rtc.plugin.rawdata.MediaDataVideoObserver).
package io.agora.rtc.plugin.rawdata;

public interface MediaDataVideoObserver {
    void onCaptureVideoFrame(byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

    void onRenderVideoFrame(int uid, byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs);
}
