// Stand-in for the Alibaba real-person check SDK's encoder callback
// (com.alibaba.security.biometrics.service.build.EncoderCallback): what an encoder hands its output to.
package com.alibaba.security.biometrics.service.build;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface EncoderCallback {
    void writeSample(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);

    void onFormatChanged(MediaFormat newFormat);
}
