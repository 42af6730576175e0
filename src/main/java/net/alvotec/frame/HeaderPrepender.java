package net.alvotec.frame;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldPrepender;

import java.util.List;

/**
 * 自定义魔数前缀的编码器
 */
public class HeaderPrepender extends LengthFieldPrepender {

    /** 消息识别头 */
    private byte[] header;

    /**
     * Creates a new instance.
     */
    public HeaderPrepender(byte[] header) {
        // The length field is always 4 bytes wide, whatever the header length, to match the
        // paired decoder.
        super(4);
        this.header = header;
    }

    /**
     * The header buffer is added before the parent adds the length and body, giving the wire order
     * header, length, body.
     */
    @Override
    public void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // 先注入头字节
        out.add(Unpooled.wrappedBuffer(header));
        // 再注入长度信息
        super.encode(ctx, msg, out);
    }

}
