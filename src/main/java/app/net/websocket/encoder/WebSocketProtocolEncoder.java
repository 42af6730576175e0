/*
 * Turns each WebSocketMessage into bytes. Raw messages go out as plain UTF-8, and others are
 * wrapped in a single unmasked, final text frame whose header size depends on the payload length.
 */
package app.net.websocket.encoder;

import java.io.UnsupportedEncodingException;

import app.net.websocket.WebSocketMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.DemuxingProtocolEncoder;
import org.apache.mina.filter.codec.demux.MessageEncoder;

/**
 * 处理发送的数据
 */
public class WebSocketProtocolEncoder extends DemuxingProtocolEncoder {


    public WebSocketProtocolEncoder() {
        super();
        // The demuxing encoder picks an encoder by message class, and only WebSocketMessage is
        // registered here.
        addMessageEncoder(WebSocketMessage.class, new FrameEncoder());
    }

    public class FrameEncoder implements MessageEncoder<WebSocketMessage> {

        @Override
        public void encode(IoSession session, WebSocketMessage message,
                           ProtocolEncoderOutput out) throws Exception {

            byte[] msgByte;

            // 直接发送未加工原始字节数组
            if( message.isRaw() ){

                // Raw content is sent as its UTF-8 bytes with no header at all.
                msgByte = message.getContent().getBytes("UTF-8");

            }
            // 对发送的字节进行加工
            else{

                msgByte = buildFrame(message.getContent());

            }


            // The buffer size equals the byte array length, so no expansion is needed.
            IoBuffer buffer = IoBuffer.allocate(msgByte.length);
            buffer.put(msgByte);
            buffer.flip();
            out.write(buffer);
        }

        /**
         * 数据加工
         *
         * @param msg
         * @return
         * @throws UnsupportedEncodingException
         */
        public byte[] buildFrame(String msg) throws UnsupportedEncodingException {

            byte[] data = msg.getBytes("UTF-8");

            //Let's calculate the length of the frame header
            int cur = 0;
            // The header is 2 bytes for payloads up to 125 bytes, 4 bytes up to 65535, and 10
            // bytes beyond that; for example, 300 bytes gives 4.
            if (data.length > 125) {
                if (data.length > 65535) {
                    cur = 10;
                } //65,535 is "2^16 - 1" which is the largest number that can be
                //represented with a two-bytes digit
                else if (data.length > 125) {
                    cur = 4;
                }
                else {
                    cur = 2;
                }
            } else {
                cur = 2;
            }


            // The array holds the header, then the payload. The first byte, 0x81, sets FIN and the
            // text opcode, and the mask bit in byte 1 stays clear.
            byte[] msgByte = new byte[data.length + cur];

            //   Step 1 set the first byte: FIN + text opcode
            msgByte[0] = ((byte) 0x1 |
                    (byte) (1 << 7));

            //  Step 2 set the length accordingly
            if (data.length <= 125) {
                // Lengths up to 125 fit directly in the 7-bit length field.
                msgByte[1] = (byte) data.length;
            } else if (data.length > 65535) {
                msgByte[1] = 127;
                // 8 字节扩展长度（大端）
                for (int i = 0; i < 8; i++) {
                    // The length is written big-endian over eight bytes, so 70000 becomes 00 00 00
                    // 00 00 01 11 70 in hex.
                    msgByte[2 + i] = (byte) ((long) data.length >>> (8 * (7 - i)));
                }
            } else if (data.length > 125) {
                msgByte[1] = 126;

                // For 300 bytes this writes 126, then 1 and 44, since 300 = 1*256 + 44.
                msgByte[2] = (byte) (data.length >> 8);

                msgByte[3] = (byte) (data.length % 256);

            }
            //   Step 3 including the data after the header
            for (int i = 0; i < data.length; i++) {
                // The payload starts right after the header, at offset cur.
                msgByte[i + cur] = data[i];
            }

            return msgByte;
        }
    }
}
