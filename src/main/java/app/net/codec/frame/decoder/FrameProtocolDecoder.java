/*
 * Splits the incoming byte stream into strings. Each string is sent as a four-byte big-endian
 * length followed by that many UTF-8 bytes.
 */
package app.net.codec.frame.decoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 负责对输入的数据进行拆包，拆成一帧一帧的。
 * 每帧由 4 字节长度头和 UTF-8 内容组成。
 */
public class FrameProtocolDecoder extends CumulativeProtocolDecoder {

    /**
     * 对数据进行拆分，如果解析成功，则回调一次write(message)
     *
     * @param session session
     * @param buffer  数据内容
     * @param out     MINA会自动帮助我们打包回调数据
     * @return 是否解析出了一帧
     * @throws Exception
     */
    @Override
    public boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput out) throws Exception {

        //  如果"头部"字节数不够或者没有头部
        if (buffer.remaining() < 4) {
            // Returning false leaves the bytes in MINA's accumulation buffer until more arrive.
            return false;
        }

        //  标记当前position，数据不完整时回退到此处
        buffer.mark();

        //   读取头部记录的内容长度（不移动position）
        int length = buffer.getInt(buffer.position());
        if (length < 0) {
            //  长度头不能为负数
            throw new ProtocolDecoderException("Invalid frame length: " + length);
        }
        // Example: a header of 5 with only 7 bytes buffered gives 5 > 3, so decoding waits for
        // more data; with 9 bytes it proceeds and yields a five-byte string.
        if (length > (buffer.remaining() - 4)) {
            //  如果内容长度比剩余数据还大，那么就重置，等待更多数据
            buffer.reset();
            return false;
        }

        length = buffer.getInt();
        byte[] valueBuf = new byte[length];
        buffer.get(valueBuf, 0, length);
        String msg = new String(valueBuf, "UTF-8");

        // A zero-length frame is consumed but produces no message.
        if (msg.length() > 0) {
            out.write(msg);
        }
        // True tells the cumulative decoder that a frame was consumed, so it calls again while
        // bytes remain.
        return true;
    }
}
