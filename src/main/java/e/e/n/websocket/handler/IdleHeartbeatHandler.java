/*
 * Sends a heartbeat text frame whenever the channel has gone write-idle, using the
 * IdleStateHandler that WebSocketClient2 places earlier in the pipeline. Every event is first
 * passed on to the next handler, and the client is asked for a fresh frame on each WRITER_IDLE
 * event.
 */
package e.e.n.websocket.handler;

import app.core.log.Logger2;
import e.e.n.socket.WebSocketClient2;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class IdleHeartbeatHandler extends ChannelInboundHandlerAdapter {

    public static final String TAG = "WEB_SOCKET";

    private WebSocketClient2 client;

    public IdleHeartbeatHandler(WebSocketClient2 socketClient) {
        client = socketClient;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);

        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {

            // 发送心跳包
            Object heartbeat = client.createHeartbeatFrame();
            if (client != null) {
                ctx.writeAndFlush(heartbeat);
                Logger2.log(TAG, "发送心跳: " + heartbeat);
            }
        }
    }
}
