/*
 * Writes the client's prototype message to the channel each time the channel goes write-idle, as a
 * protobuf heartbeat. It acts only on WRITER_IDLE events from an IdleStateHandler earlier in the
 * pipeline, and it first forwards every event to the next handler.
 */
package e.e.n.websocket.handler;

import com.google.protobuf.MessageLite;

import e.e.n.socket.ProtoBufSocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 处理Channel空闲心跳
 */
public class ProtobufHeartbeatHandler extends ChannelInboundHandlerAdapter {

    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    private ProtoBufSocketClient client;

    public ProtobufHeartbeatHandler(ProtoBufSocketClient socketClient) {
        client = socketClient;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);

        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
            // 发送心跳包
            MessageLite message = client.getMessagePrototype();

            if (client != null) {
                // The write starts from this handler's context, so only outbound handlers before
                // it in the pipeline see the message.
                ctx.writeAndFlush(message);
            }
        }
    }
}
