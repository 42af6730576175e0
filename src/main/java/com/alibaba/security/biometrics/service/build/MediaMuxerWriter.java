/*
 * Writes encoded media samples into an MP4 file through MediaMuxer on a dedicated writer thread.
 * open creates the muxer and starts that thread, which waits on lock until onFormatChanged adds
 * the track and startMuxer starts the muxer and notifies it. writeSample queues samples, and the
 * thread takes them in order and writes each to the track at trackIndex. When its loop ends, the
 * thread clears the queue and stops and releases the muxer.
 */
package com.alibaba.security.biometrics.service.build;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.didiglobal.booster.instrument.ShadowThread;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An implementation of {@link EncoderCallback} that uses the MediaMuxer from Android 4.3 to
 * generate an MP4 file using the straight Java bindings.
 */
@TargetApi(18)
public final class MediaMuxerWriter implements EncoderCallback {

    /** 复用器 */
    public MediaMuxer muxer;

    /** 音视频 track 消息索引 */
    public int trackIndex = -1;

    /** 写线程运行标识 */
    public volatile boolean running;

    /** 音视频复用器是否已经启动 */
    private volatile boolean muxerStarted;

    /** 记录音视频帧信息的队列 */
    public LinkedBlockingQueue<MediaEncoder.EncodedSample> sampleQueue = new LinkedBlockingQueue<>();

    /** 写线程实例 */
    public Thread writerThread;

    public final Object lock = new Object();

    private final Context context;

    public MediaMuxerWriter(Context context) {
        this.context = context;
    }

    /**
     * Returns false without starting a thread if the muxer cannot be created for path; orientation
     * is stored in the file as its rotation hint.
     */
    public final boolean open(String path, int orientation) {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(orientation);
        } catch (IOException e) {
            return false;
        }
        writerThread = new Thread(ShadowThread.makeThreadName("muxer_thread",
                "\u200bcom.alibaba.security.biometrics.service.build.al$1")) {
            @Override
            public void run() {
                // Wait until the muxer has been started
                synchronized (lock) {
                    try {
                        // A loop rather than a single wait, so a spurious wakeup cannot let
                        // writing begin before muxer.start() has run.
                        while (!muxerStarted) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (running && !Thread.interrupted()) {
                    try {
                        // take blocks while the queue is empty; an interrupt lands in the catch
                        // and the loop re-checks running.
                        MediaEncoder.EncodedSample sample = sampleQueue.take();
                        muxer.writeSampleData(trackIndex, sample.buffer, sample.bufferInfo);
                    } catch (InterruptedException e) {
                    }
                }
                // Samples still queued when the loop exits are dropped, not written.
                sampleQueue.clear();
                stopMuxer();
            }
        };
        ShadowThread.setThreadName(writerThread, "\u200bcom.alibaba.security.biometrics.service.build.al")
                .start();
        running = true;
        return true;
    }

    /**
     * 销毁 WriterThread 线程
     */
    private void stopWriterThread() {
        running = false;
        if (writerThread != null) {
            writerThread.interrupt();
        }
    }

    /**
     * Returns early when the muxer is not started, so a repeat call or a call before start does
     * nothing.
     */
    public final void stopMuxer() {
        if (!muxerStarted) {
            return;
        }
        muxer.stop();
        muxer.release();
        muxerStarted = false;
    }

    /**
     * 启动音视频复用器复用音视频帧
     */
    public final void startMuxer() {
        if (muxerStarted) {
            return;
        }
        synchronized (lock) {
            muxer.start();
            muxerStarted = true;
            // Wakes the writer thread waiting in run so it begins taking samples.
            lock.notify();
        }
    }

    @Override
    public final void writeSample(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        try {
            // The queue has no explicit capacity bound, so put only waits if it somehow reaches
            // the default maximum.
            sampleQueue.put(new MediaEncoder.EncodedSample(byteBuf, bufferInfo));
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onFormatChanged(MediaFormat newFormat) {
        if (muxer != null) {
            // Each format change adds a new track and overwrites trackIndex, so later samples go
            // to the newest track; startMuxer ignores every call after the first.
            trackIndex = muxer.addTrack(newFormat);
        }
        startMuxer();
    }
}
