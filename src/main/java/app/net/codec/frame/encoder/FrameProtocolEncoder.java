/*
 * Writes outgoing data as frames that mirror the frame decoder: a four-byte length, then the UTF-8
 * bytes. A task object is sent as its key text, and a String as itself.
 */
package app.net.codec.frame.encoder;

import syvelio.mage.exceptions.MageCommonException;

import app.net.nio.KeyDerivedTask;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 对发送数据进行编码
 */
public class FrameProtocolEncoder extends ProtocolEncoderAdapter {

    /**
     * 写出一帧：4 字节长度头 + UTF-8 内容
     *
     * @param message
     * @param out
     * @throws Exception
     */
    private void writeFrame(String message, ProtocolEncoderOutput out) throws Exception {

        // Auto-expand lets messages longer than the initial 4096 bytes grow the buffer instead of
        // overflowing it.
        IoBuffer buffer = IoBuffer.allocate(4096).setAutoExpand(true);
        byte[] messageBuf = message.getBytes("UTF-8");

        // The header counts encoded bytes, not characters, so one three-byte UTF-8 character
        // yields a length of 3.
        buffer.putInt(messageBuf.length);
        buffer.put(messageBuf);

        // Flip sets the limit to the written size, so only the header and payload are sent.
        buffer.flip();
        out.write(buffer);
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {

        if (message instanceof KeyDerivedTask) {
            KeyDerivedTask task = ((KeyDerivedTask) message);
            writeFrame(task.getKey2(), out);
        } else if (message instanceof String) {
            String messageText = message.toString();
            writeFrame(messageText, out);
        } else {
            // Any other object type is rejected with an exception.
            throw new MageCommonException("FrameProtocolEncoder: 发送的对象必须为 NioMessageWrapper 子类!");
        }
    }
}
