package app.net.websocket.decoder;

import app.net.websocket.WebSocketMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.DemuxingProtocolDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderAdapter;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

/**
 * 处理接收到的数据
 * 使用Demuxing - 多路分解器
 */
public class WebSocketProtocolDecoder extends DemuxingProtocolDecoder {

    public static final byte TEXT_OPCODE = 0x1;

    public static final byte LENGTH_16_MARKER = 0x7e;
    public static final byte LENGTH_64_MARKER = 0x7f;
    public static final byte LENGTH_64_MARKER_EXT = 0x7f;

    /**
     * 构造函数中注册解码器
     */
    public WebSocketProtocolDecoder() {
        addMessageDecoder(new FrameDecoder());
    }

    public class FrameDecoder extends MessageDecoderAdapter {

        @Override
        public MessageDecoderResult decodable(IoSession session, IoBuffer in) {

            if (in.remaining() < 2) {
                return NEED_DATA;
            }

            //   开始解析数据
            //
            //   数据包格式
            //
            //   FIN(1) RSV1-3(3) OPCODE(4) | MASK(1) Payload Length(7)
            //   Extended Payload Length（Payload Length 为 126 时 2 字节，为 127 时 8 字节）
            //   Masking Key（MASK 为 1 时 4 字节）
            //   Payload Data ...
            //
            //   FIN:                发送的最后一个消息包。分片消息的最后一个片段时，最终片段为1，否则为0
            //   RSV1,RSV2,RSV3:     必须为0，除非扩展了非0值含义 。  如果收到了一个非0值，但没有协商的扩展可以定义这个非0值的意义，则接收端 必须 Fail the WebSocket Connection 。
            //                      注 Extensions MAY define the meaning of non-zero values。

            // 跳过首字节（FIN、RSV、OPCODE）
            in.get();
            byte secondByte = in.get();

            final boolean hasMask = (secondByte >> 7 & 1) == 1;
            // 代表数据长度
            byte payloadSize = (byte) (secondByte & 0x7f);
            int payloadSize2 = payloadSize;
            if (payloadSize >= 126) {
                if (payloadSize == LENGTH_16_MARKER) {
                    //first we need to check if there is enough data available
                    //if there isn't then we just return NEED_DATA
                    if (in.remaining() < 2) {
                        //we must return NEED_DATA and WebSocketProtocolDecoder
                        //will take care of properly retrying
                        return NEED_DATA;
                    }
                    byte[] _byte = new byte[2];
                    in.get(_byte);
                    int shift = 0;
                    payloadSize2 = 0;
                    for (int i = 1; i >= 0; i--) {
                        payloadSize2 = payloadSize2 + ((_byte[i] & 0xff) << shift);
                        shift += 8;
                    }
                } else if (payloadSize == LENGTH_64_MARKER) {
                    //first we need to check if there is enough data available
                    //if there isn't then we just return NEED_DATA
                    if (in.remaining() < 8) {
                        //we must return NEED_DATA and WebSocketProtocolDecoder
                        //will take care of properly retrying
                        return NEED_DATA;
                    }
                    byte[] _byte = new byte[8];
                    in.get(_byte);
                    int shift = 0;
                    payloadSize2 = 0;
                    for (int i = 7; i >= 4; i--) {
                        payloadSize2 = payloadSize2 + ((_byte[i] & 0xff) << shift);
                        shift += 8;
                    }

                }
            }

            if (hasMask) {
                // 有掩码时，数据前还有 4 字节的掩码键
                if (in.remaining() < payloadSize2 + 4) {
                    return NEED_DATA;
                }
                return MessageDecoderResult.OK;
            } else {
                if (in.remaining() < payloadSize2) {
                    //we must return NEED_DATA and WebSocketProtocolDecoder
                    //will take care of properly retrying
                    //部分数据，所以等待
                    return NEED_DATA;
                }
                return MessageDecoderResult.OK;
            }

        }


        @Override
        public MessageDecoderResult decode(IoSession session, IoBuffer in,
                                           ProtocolDecoderOutput out) throws Exception {

            in.get();
            byte secondByte = in.get();
            byte payloadSize = (byte) (secondByte & 0x7f);
            int payloadSize2 = payloadSize;
            if (payloadSize >= 126) {
                // 读取扩展长度字段
                if (payloadSize == LENGTH_16_MARKER) {
                    byte[] _byte = new byte[2];
                    in.get(_byte);
                    payloadSize2 = (_byte[0] & 0xff) << 8 | (_byte[1] & 0xff);
                } else if (payloadSize == LENGTH_64_MARKER) {
                    byte[] _byte = new byte[8];
                    in.get(_byte);
                    payloadSize2 = (_byte[4] & 0xff) << 24 | (_byte[5] & 0xff) << 16 | (_byte[6] & 0xff) << 8 | (_byte[7] & 0xff);
                }
            }
            final boolean hasMask = (secondByte >> 7 & 1) == 1;

            WebSocketMessage minabean = new WebSocketMessage();
            byte[] payloadData = null;
            if (hasMask) {
                byte[] maskingKey = new byte[4];
                in.get(maskingKey);

                payloadData = new byte[payloadSize2];
                in.get(payloadData);
                //用掩码键还原载荷数据（PayloadData），以获得原始消息。
                for (int i = 0; i < payloadData.length; i++) {
                    payloadData[i] ^= maskingKey[i % 4];
                }


            } else {
                payloadData = new byte[(int) in.remaining()];
                in.get(payloadData);
                //未加掩码的数据标记为原始数据
                minabean.setRaw(true);
            }
            String msgStr = new String(payloadData, "UTF-8");
            minabean.setContent(msgStr);

            out.write(minabean);
            return MessageDecoderResult.OK;
        }

    }
}
