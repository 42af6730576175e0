/*
 * Forwards a Netty channel's lifecycle and inbound data to a ProtoBufSocketClient, mapping
 * activation, deactivation, exceptions and each non-null read to one client callback each. It
 * keeps no state beyond the client reference and does no decoding, so messages arrive in whatever
 * form earlier pipeline handlers produced.
 */
package e.e.n.websocket.handler;

import app.core.log.Logger2;
import e.e.n.socket.ProtoBufSocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 处理，状态回调/数据接收
 */
public class ProtobufChannelHandler extends ChannelInboundHandlerAdapter {

    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    private ProtoBufSocketClient client;

    public ProtobufChannelHandler(ProtoBufSocketClient socketClient) {
        client = socketClient;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Logger2.log(TAG, "channelActive");

        client.onConnected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Logger2.log(TAG, "channelInactive");

        client.onDisconnected();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger2.log(TAG, "通道异常: " + cause.getClass().getName());
        cause.printStackTrace();
        // The failure is reported to the client, and this handler itself does not close the
        // channel.
        client.onFailure(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        if (msg != null && client != null)
            client.onResult(msg);
    }

    /**
     * Empty override, so read-complete events stop here instead of travelling further down the
     * pipeline.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {

    }
}
