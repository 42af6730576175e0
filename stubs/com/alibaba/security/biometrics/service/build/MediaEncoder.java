// Stand-in for the Alibaba real-person check SDK's encoder (com.alibaba.security.biometrics.service.build.MediaEncoder):
// only its sample holder, EncodedSample, is used.
package com.alibaba.security.biometrics.service.build;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class MediaEncoder {
    /** One encoded frame: its bytes and its buffer info. */
    public static class EncodedSample {
        public final ByteBuffer buffer;
        public final MediaCodec.BufferInfo bufferInfo;

        /** Copies the sample's bytes, since the encoder reuses its buffers once the call returns. */
        public EncodedSample(ByteBuffer source, MediaCodec.BufferInfo info) {
            ByteBuffer src = source.duplicate();
            src.position(info.offset);
            src.limit(info.offset + info.size);
            buffer = ByteBuffer.allocate(info.size);
            buffer.put(src);
            buffer.flip();
            bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        }
    }
}
