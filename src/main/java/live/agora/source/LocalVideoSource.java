/*
 * Sends NV21 byte frames to the consumer that the engine provides, controlled by the capturer
 * lifecycle. onCapturerOpened caches the consumer and onCapturerStarted turns pushing on.
 * onCapturerStopped turns it off, and onCapturerClosed or releaseConsumer drops the consumer.
 * pushFrame delivers only while pushing is on and a consumer is held, logging success or failure
 * on the first call and then once every 102 calls.
 */
package live.agora.source;

import app.core.log.Logger2;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;

/**
 * 本地视频流推送，app层提供画面。
 * 摄像头数据经由此类，传入给声网SDK。
 * 自定义视频源的标准流程：
 * 1. 定义 Texture，继承TextureSource
 * 2. 调用rtcEngine.setVideoSource(TextureSource)，从而监听引擎启停
 * 3. 引擎启动后调用 TextureSource.pushFrame()
 * 4. 通过MediaIO框架，SDK获得此桢并完成编解码和传输
 */
public class LocalVideoSource extends TextureSource {

    /**
     * Cached from mConsumer when the capturer opens; it is null before that and after close or
     * releaseConsumer.
     */
    private IVideoFrameConsumer consumer;

    /**
     * Starts above MAX_FRAME so the first pushFrame call logs. The counter resets to 0, counts up
     * to 101, and the next call logs again, which makes one log line every 102 calls.
     */
    private int frameCounter = INIT_FRAME;

    // 笔记：Frame播报心跳
    static final int MAX_FRAME = 100;
    static final int INIT_FRAME = MAX_FRAME + 1;

    public void log(final String msg) {
        Logger2.info("AgoreLiveTextureSource", msg);
    }

    private boolean pushing = false;

    public LocalVideoSource(EglBase.Context eglContext, int width, int height) {
        super(eglContext, width, height);
        log("LOCAL_SRC: 引擎本地视频源 TextureSource 已创建");
        // Declares NV21 to match the format passed with each frame in pushFrame.
        mPixelFormat = MediaIO.PixelFormat.NV21.intValue();
    }

    public void pushFrame(byte[] b, int width, int height, int rotation, long timeMillis) {
        if (pushing && consumer != null) {
            if (frameCounter > MAX_FRAME) {
                frameCounter = 0;
                log("LOCAL_SURFACE: 推流成功!");
            } else
                frameCounter++;

            // Width, height and rotation come with each frame, so they can differ from the size
            // given to the constructor.
            consumer.consumeByteArrayFrame(b, MediaIO.PixelFormat.NV21.intValue(), width, height, rotation, timeMillis);
        } else {
            if (frameCounter > MAX_FRAME) {
                frameCounter = 0;
                log("LOCAL_SURFACE: 推流失败!");
            } else
                frameCounter++;
        }
    }


    /**
     * Drops only the consumer and leaves pushing as it is, so frames stop reaching the engine
     * until onCapturerOpened caches a consumer again.
     */
    public void releaseConsumer() {
        consumer = null;
    }


    // 笔记：为什么这里必须缓存Consumer呢？
    // 笔记：是因为这个Consumer可以推送Frame
    // 笔记：可以用来推送『本地视频桢』
    @Override
    public boolean onCapturerOpened() {
        log("LOCAL_SRC: 引擎准备获取本地视频帧");
        consumer = mConsumer.get();
        return true;
    }

    /// 返回的Buffer类型为字节数组
    @Override
    public int getBufferType() {
        // Byte-array buffers match consumeByteArrayFrame, which pushFrame uses.
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }

    @Override
    public boolean onCapturerStarted() {
        log("LOCAL_SRC: Consumer已准备好，可推送地视频帧");
        pushing = true;
        return true;
    }

    @Override
    public void onCapturerStopped() {
        log("LOCAL_SRC: Consumer已关闭，结束推送本地视频帧");
        pushing = false;
    }

    @Override
    public void onCapturerClosed() {
        log("LOCAL_SRC: 本地视频源已关闭");
        consumer = null;
        pushing = false;
    }
}// end class LocalVideoSource
