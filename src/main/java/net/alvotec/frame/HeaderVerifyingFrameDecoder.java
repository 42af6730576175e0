/*
 * Checks the header bytes at the front of the buffer in place and closes the channel on a
 * mismatch. Otherwise it hands the buffer to Netty's length-field frame decoding, which emits only
 * the body.
 */
package net.alvotec.frame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 支持了校验消息头的定长帧解码器
 */
public class HeaderVerifyingFrameDecoder extends LengthFieldBasedFrameDecoder {

    private boolean checked = false;
    public int skipped = 0;

    private int headerLength;
    private byte[] header;

    /**
     * Creates a new instance.
     */
    public HeaderVerifyingFrameDecoder(int maxFrameLength, byte[] header) {
        // Reads a 4-byte length at offset 4 that counts body bytes only, strips the first 8 bytes,
        // and fails fast above maxFrameLength. For example, with a 4-byte header and a length of
        // 5, a 13-byte frame yields 5 bytes.
        super(
                maxFrameLength /*最大消息大小*/,
                java.lang.Integer.BYTES /*消息实际长度，去掉魔数*/,
                java.lang.Integer.BYTES /*定长帧4字节*/,
                0 /*无编码偏移*/,
                8 /*跳过头+长度*/,
                true /*快速失败*/
        );
        this.headerLength = header.length;
        this.header = header;
    }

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

    @Override
    public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // 如果消息可读长度大于消息头，则去匹配消息头是否一样。
        if (in.readableBytes() > headerLength) {

            // 校验消息头
            byte[] msgHeader = new byte[headerLength];
            // getBytes peeks without moving readerIndex, so the base decoder still sees the header
            // and the length.
            in.getBytes(in.readerIndex(), msgHeader, 0, headerLength);
            // 如果校验不相等，则关闭连接
            if (!arraysEqual(msgHeader, header)) {
                ctx.close();
                return null;
            }

            // 如果没有问题，则按照预设的定长解码
            return super.decode(ctx, in);

        }

        // 如果长度不够，那么返回null等足够长度
        return null;

    }

}
