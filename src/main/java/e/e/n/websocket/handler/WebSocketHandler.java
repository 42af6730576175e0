/*
 * Drives the client side of the WebSocket pipeline. It starts the opening handshake when the TCP
 * channel comes up, completes it from the server's HTTP reply, then turns incoming frames into
 * WebSocketClient2 callbacks. Handshake state lives in the client's handshaker, which is read on
 * every call. Text frames go to onReceived, close frames and exceptions close the channel, and a
 * closed channel is reported as onDisconnected.
 */
package e.e.n.websocket.handler;

import app.core.log.Logger2;
import e.e.n.socket.WebSocketClient2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

/**
 * 处理，状态回调/数据接收
 */
public class WebSocketHandler extends ChannelInboundHandlerAdapter {

    public static final String TAG = "WEB_SOCKET";

    private WebSocketClient2 client;

    public WebSocketHandler(WebSocketClient2 socketClient) {
        client = socketClient;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // handshake sends the HTTP upgrade request. onConnected follows before the server has
        // answered, and channelRead later reports the finished handshake as onReset.
        client.getHandshaker().handshake(ctx.channel());
        Logger2.log(TAG, "通道已激活");

        client.onConnected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Logger2.log(TAG, "通道已关闭");

        client.onDisconnected();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        Channel channel = ctx.channel();

        // Until the handshake completes, each inbound message is taken as the server's handshake
        // response. The aggregator delivers it as one FullHttpResponse. Handshake failures are
        // logged and close the channel.
        if (client.getHandshaker() != null && !client.getHandshaker().isHandshakeComplete()) {
            try {

                // 完成握手
                FullHttpResponse response = (FullHttpResponse) msg;
                // finishHandshake checks the reply and, on success, swaps the HTTP handlers for
                // WebSocket frame handlers, so later reads arrive as WebSocketFrame objects. A
                // rejected reply throws WebSocketHandshakeException.
                client.getHandshaker().finishHandshake(channel, response);

                Logger2.log(TAG, "WebSocket握手已完成: " + response.headers());

                client.onReset();
            } catch (WebSocketHandshakeException e) {
                FullHttpResponse response = (FullHttpResponse) msg;
                Logger2.log(TAG, "WebSocket握手失败: "
                        + "status = " + response.status()
                        + " , reason = " + response.content().toString(CharsetUtil.UTF_8));
                channel.close();
            } catch (Exception e) {
                Logger2.log(TAG, "WebSocket握手失败: " + e.getMessage());
                channel.close();
            }

            // The reply is released here whether the handshake succeeded or failed, and it is not
            // passed further down the pipeline.
            ReferenceCountUtil.release(msg);
            return;
        }

        // 握手完成后仍收到HTTP响应，则抛出异常
        if (msg instanceof FullHttpResponse) {
            FullHttpResponse response = (FullHttpResponse) msg;
            // The message is released before throwing, and the exception reaches exceptionCaught,
            // which closes the channel.
            IllegalStateException error = new IllegalStateException(
                    "Unexpected FullHttpResponse (getStatus="
                            + response.status()
                            + ", content="
                            + response.content().toString(CharsetUtil.UTF_8)
                            + ")");
            ReferenceCountUtil.release(msg);
            throw error;
        }

        // 剩下的就统一判断是收到了什么消息

        WebSocketFrame frame = (WebSocketFrame) msg;

        // String message
        if (frame instanceof TextWebSocketFrame) {
            // Anything that is neither the handshake reply nor a FullHttpResponse has been cast to
            // WebSocketFrame. The text is read out before the release at the end, then handed to
            // the client, which posts it to the listener.
            String m = ((TextWebSocketFrame) frame).text();
            Logger2.log(TAG, "收到消息: " + m);

            client.onReceived(m);
        }
        // binary message
        else if (frame instanceof BinaryWebSocketFrame) {

            // Binary frames are logged and dropped without any callback.
            Logger2.log(TAG, "消息类型错误：BinaryWebSocketFrame");
        }
        // pong
        else if (frame instanceof PongWebSocketFrame) {

            System.out.println("WebSocket Client received pong");

        }
        // close handler
        else if (frame instanceof CloseWebSocketFrame) {
            Logger2.log(TAG, "收到关闭请求：CloseWebSocketFrame");

            // Closing the channel leads to channelInactive and onDisconnected.
            channel.close();
        }
        // Frame types that match no branch, such as ping or continuation frames, are only released
        // here, and every frame on this path is released once.
        ReferenceCountUtil.release(msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, final Throwable cause) throws Exception {
        Logger2.log(TAG, "通道异常: " + cause.toString());
        // Closing triggers channelInactive, so the error reaches the listener as onDisconnected,
        // and openConnection's wait on the close future ends.
        ctx.channel().close();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
    }

    /**
     * Empty, so read-complete events are not forwarded further.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {

    }
}
