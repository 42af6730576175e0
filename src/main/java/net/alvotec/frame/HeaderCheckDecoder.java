/*
 * Splits an inbound Netty byte stream into frames made of a fixed header, a 4-byte big-endian body
 * length, and the body. It closes the channel when the header differs or the length is negative or
 * above the limit. decode is a two-state machine. In the header state it checks and consumes the
 * header and length, then either emits the body at once or switches to the body state. The body
 * state waits until the stored length is readable. That state lives in fields, so each channel
 * needs its own instance.
 */
package net.alvotec.frame;

import app.core.log.Logger2;
import net.torranor.DefaultConfig;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 一次校验的消息帧过滤器
 */
public class HeaderCheckDecoder extends ByteToMessageDecoder {

    private byte[] header;

    private int frameLength = -1;
    private boolean expectingHeader = true;

    private int headerLength = 0;
    /**
     * This is the header length plus the length field. With a 2-byte header it is 6, and fewer
     * readable bytes leave the buffer untouched until more arrive.
     */
    private int minReadable = 0;
    private int lengthFieldSize = 4;
    private int maxFrameLength;

    public HeaderCheckDecoder(byte[] header) {
        // Uses the ConfigBase default of 1024 * 1024 = 1048576 bytes.
        this(header, new DefaultConfig().getMaxFrameLength());
    }

    public HeaderCheckDecoder(byte[] header, int maxFrameLength) {
        this.header = header;
        this.headerLength = header.length;
        this.maxFrameLength = maxFrameLength;
        minReadable = headerLength + lengthFieldSize;
    }

    /**
     * 消息头校验
     */
    private boolean arraysEqual(byte[] buff1, byte[] buff2) {
        if (buff1 == null || buff2 == null || buff1.length != buff2.length) {
            return false;
        }
        for (int i = 0; i < buff1.length; i++) {
            if (buff1[i] != buff2[i]) {
                return false;
            }
        }
        return true;
    }

    private void logError(String msg) {
        Logger2.error("PROTOCOL_BUFFER_SOCKET", msg);
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {

        // 如果可读长度小于最小可读长度，不读（预判消息头和长度信息都不够，即使读了也肯定是半包）
        if (expectingHeader && in.readableBytes() < minReadable) {
            return;
        }

        // 根据消息头和长度字段的设定，我们希望先拿消息头校验，再拿消息长度
        if (expectingHeader) {
            // 先读头
            byte[] msgHeader = new byte[headerLength];
            in.readBytes(msgHeader);
            // 消息头校验
            if (arraysEqual(msgHeader, header)) {
                // 匹配完毕后，读取长度字段
                frameLength = in.readInt();
                // 长度小于0，直接断开整个连接
                if (frameLength < 0) {
                    logError("\u6d88\u606f\u957f\u5ea6\u503c\u5c0f\u4e8e0,\u5373\u5c06\u5173\u95ed\u8fde\u63a5!");
                    ctx.close();
                    // 把状态恢复到预备接收消息头字段
                    expectingHeader = true;
                }
                // 长度超过最大帧大小，直接断开整个连接
                else if (frameLength > maxFrameLength) {
                    logError("消息长度超出最大帧大小,即将关闭连接!");
                    // Drops every buffered byte so the decode loop has nothing left to read.
                    in.skipBytes(in.readableBytes());
                    ctx.close();
                    // 把状态恢复到预备接收消息头字段
                    expectingHeader = true;
                }
                // 长度足够，校验通过则直接读真正的消息内容，并返回给外层
                else {
                    if (in.readableBytes() >= frameLength) {
                        // 直接读取消息流中的帧，然后返回给外层
                        int pos = in.readerIndex();
                        // retainedSlice shares memory and raises the reference count without
                        // moving readerIndex, so the index is advanced explicitly. Whoever
                        // receives the frame must release it.
                        ByteBuf frameBuffer = in.retainedSlice(pos, frameLength);
                        in.readerIndex(pos + frameLength);
                        // 读取完毕，返回消息帧
                        out.add(frameBuffer);
                    }
                    // 可读长度不足，等待剩余的消息体
                    else {
                        // 下次直接读取消息体
                        expectingHeader = false;
                    }
                }
            }
            // 校验失败，那马上断开连接
            else {
                logError("\u6d88\u606f\u5934\u6821\u9a8c\u5931\u8d25,\u5373\u5c06\u5173\u95ed\u8fde\u63a5!");
                ctx.close();
                // 把状态恢复到预备接收消息头字段
                expectingHeader = true;
            }
        }
        // 已经走过前面一轮，接下来等待读取补充完整的消息体了
        else {
            // Nothing is consumed until all frameLength body bytes are present, so the base
            // decoder waits for more data.
            if (in.readableBytes() >= frameLength) {
                // 直接读取消息流中的帧，然后返回给外层
                int pos = in.readerIndex();
                ByteBuf frameBuffer = in.retainedSlice(pos, frameLength);
                in.readerIndex(pos + frameLength);
                // 等待读取新的头
                expectingHeader = true;
                // 读取完毕，返回消息帧
                out.add(frameBuffer);
            }
        }

    }
}
