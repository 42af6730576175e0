/*
 * Opens a WebSocket connection over a Netty channel and serves as that channel's last inbound
 * handler, printing received frames to standard output. connect blocks the calling thread until
 * the channel closes. It builds a pipeline of idle detection, HTTP codec and aggregator, followed
 * by this instance. The handshake begun in channelActive is completed in channelRead when the
 * first aggregated HTTP response arrives. All instances share one event loop group guarded by the
 * class lock, counted by activeConnects and shut down when the last running connect ends.
 */
package e.e.n.socket;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * WebSocket 的处理
 **/

@ChannelHandler.Sharable
public class WebSocketClient extends ChannelInboundHandlerAdapter {

    /**
     * Shared by every instance of this class and created by a connect when none exists.
     */
    private static EventLoopGroup eventLoopGroup;

    /**
     * Number of connect calls currently using the shared group; it is only read and changed under
     * the class lock and decides when the group is shut down.
     */
    private static int activeConnects;

    /**
     * Passed as SO_TIMEOUT; nothing in this class assigns it, so it stays 0.
     */
    private int readTimeout = 0;

    /**
     * All-idle time in milliseconds for IdleStateHandler; at 0 Netty disables that check, so no
     * ALL_IDLE event comes from it.
     */
    private int idleTimeout = 0;

    /**
     * Created by each connect and used by channelActive and channelRead; connect's finally clears
     * it after the channel has closed.
     */
    private WebSocketClientHandshaker handshaker;

    /**
     * Static accessor the anonymous initializer uses to read the given client's idleTimeout.
     */
    public static int getIdleTimeout(WebSocketClient client) {
        return client.idleTimeout;
    }

    /**
     * Sample entry point that connects to a fixed URL and blocks until that connection closes.
     */
    public static void runDemo(String[] args) {
        WebSocketClient client = new WebSocketClient();
        String url = "ws://203.0.113.10:60017/live?user=10000001&hash=YOUR_HASH&cid=100001&mid=wap&ver=6.0&clientid=2&channelid=6";
        client.connect(url);
    }

    /**
     * Returns only after the channel's close future completes or after an exception has been
     * printed; it returns normally in both cases.
     */
    public void connect(String url) {
        try {

            // The lock lets concurrent calls create only one group and counts the connects using it.
            synchronized (WebSocketClient.class) {
                // Example: with no connect running, the count goes from 0 to 1 and a new group is
                // made; a concurrent second call raises it to 2 and reuses that group.
                activeConnects++;
                if (eventLoopGroup == null) eventLoopGroup = new NioEventLoopGroup();
            }

            URI websocketURI = new URI(url);

            // The handshaker uses WebSocket version 13, no subprotocol, extensions allowed and
            // these empty extra headers; its request is sent only once channelActive fires.
            DefaultHttpHeaders httpHeaders = new DefaultHttpHeaders();
            // 进行握手
            handshaker = WebSocketClientHandshakerFactory.newHandshaker(websocketURI, WebSocketVersion.V13, null, true, httpHeaders);
            Bootstrap b = new Bootstrap();
            b.group(eventLoopGroup)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .option(ChannelOption.SO_RCVBUF, 10240)
                    .option(ChannelOption.SO_SNDBUF, 10240)
                    .option(ChannelOption.SO_TIMEOUT, this.readTimeout) // 读取超时
                    .option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true) //开启tcp nodelay
                    .option(ChannelOption.ALLOW_HALF_CLOSURE, false) //半封闭
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>() {
                        @Override
                        public void initChannel(Channel ch) throws Exception {
                            ChannelPipeline pipeline = ch.pipeline();

                            /**
                             * 配置空闲检测。
                             *
                             * 第一个参数：readerIdleTime
                             * 读空闲检测，目的是检测这个Channel的读通道是否空闲的，如果这个时间内，读
                             * 通道一直是空闲状态，则会触发一个事件 {@link IdleState#READER_IDLE}。
                             *
                             * 第二个参数：writerIdleTime
                             * 和readerIdleTime类似，不过捕获的是写通道的空闲事件，触发事件是
                             * {@link IdleState#WRITER_IDLE}
                             *
                             * 第三个参数：allIdleTime
                             * 第一个参数是读空闲事件，第二个参数是写空闲事件，那么第三个参数就是读写
                             * 都空闲的检测了，触发事件是{@link IdleState#ALL_IDLE}
                             */
                            pipeline.addLast("IdleCtrl", new IdleStateHandler(0, 0, getIdleTimeout(WebSocketClient.this), TimeUnit.MILLISECONDS));
                            pipeline.addLast("http-codec", new HttpClientCodec());
                            // Joins the upgrade response into one FullHttpResponse for
                            // channelRead; the limit is the maximum content length in bytes, 40 *
                            // 1024 * 1024.
                            pipeline.addLast(new HttpObjectAggregator(41943040));
                            // Adding this same instance to every channel's pipeline works only
                            // because the class is marked Sharable, since Netty rejects a
                            // non-sharable handler added twice.
                            pipeline.addLast(WebSocketClient.this);
                        }

                    });

            // getPort() returns -1 when the URL has no explicit port; the scheme's port is used then.
            int port = websocketURI.getPort() != -1 ? websocketURI.getPort() : ("wss".equalsIgnoreCase(websocketURI.getScheme()) ? 443 : 80);
            Channel ch = b.connect(websocketURI.getHost(), port).sync().channel();
            // Holds the calling thread until the channel closes, whether through a close frame, a
            // failed handshake, an exception or an idle timeout.
            ch.closeFuture().sync();

        } catch (Exception e) {
            // Any failure, including a malformed URI, is only printed and not rethrown.
            e.printStackTrace();
        } finally {

            // Runs after success and failure alike. It drops the handshaker and shuts down the
            // shared group once the last connect using it ends.
            handshaker = null;
            EventLoopGroup group = null;
            synchronized (WebSocketClient.class) {
                // Example: two overlapping connects leave the count at 2. The first to finish
                // drops it to 1 and keeps the group; the second drops it to 0 and takes the group,
                // which is shut down outside the lock so the blocking wait does not hold up other
                // connects.
                if (--activeConnects == 0) {
                    group = eventLoopGroup;
                    eventLoopGroup = null;
                }
            }
            try {
                if (group != null) group.shutdownGracefully().sync();
            } catch (Exception ex) {

            }

        }

    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Sends the upgrade request as soon as the TCP connection is up; the reply is handled in
        // channelRead.
        this.handshaker.handshake(ctx.channel());
    }

    /**
     * Does nothing, so closure is noticed only through connect's wait on the close future.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Channel ch = ctx.channel();
        try {

        if (!this.handshaker.isHandshakeComplete()) {
            try {
                // Before the handshake completes, the only expected message is the aggregated
                // upgrade response; finishHandshake validates it and replaces the HTTP codec with
                // WebSocket frame codecs.
                FullHttpResponse response = (FullHttpResponse) msg;
                this.handshaker.finishHandshake(ch, response);
                System.out.println("WebSocket Client connected! response headers[sec-websocket-extensions]:{}" + response.headers());

            } catch (WebSocketHandshakeException e) {
                // A rejected upgrade, such as a 404 reply, is printed with its status and body,
                // and the channel is closed, which ends connect's wait.
                FullHttpResponse response = (FullHttpResponse) msg;
                String errorMsg = String.format("WebSocket Client failed to connect,status:%s,reason:%s", response.status(), response.content().toString(CharsetUtil.UTF_8));
                System.out.println(errorMsg);
                ch.close();

            } catch (Exception e) {

            }
            // Returns so the handshake response never reaches the frame handling below; the outer
            // finally still releases it.
            return;
        }

        if (msg instanceof FullHttpResponse) {
            FullHttpResponse response = (FullHttpResponse) msg;
            // Once the handshake is done, an HTTP response is unexpected; the throw goes to
            // exceptionCaught, which closes the channel.
            throw new IllegalStateException("Unexpected FullHttpResponse (getStatus=" + response.status() + ", content=" + response.content().toString(CharsetUtil.UTF_8) + ")");
        } else {  //WebSocket Frame数据处理
            // Any other frame type, such as a ping, matches none of the branches below and is only
            // released.
            WebSocketFrame frame = (WebSocketFrame) msg;
            if (frame instanceof TextWebSocketFrame) {  // 文本信息处理
                TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
                System.out.println("TextWebSocketFrame:" + textFrame.text());

            } else if (frame instanceof BinaryWebSocketFrame) { // 二进制处理
                BinaryWebSocketFrame binFrame = (BinaryWebSocketFrame) frame;
                System.out.println("BinaryWebSocketFrame");

            } else if (frame instanceof PongWebSocketFrame) {
                System.out.println("WebSocket Client received pong");

            } else if (frame instanceof CloseWebSocketFrame) {
                System.out.println("receive close frame");
                // Answers the peer's close frame by closing the channel, which lets connect
                // return.
                ch.close();
            }
        }
        } finally {
            // Releases the message on every path, including the throw above, because this is the
            // last inbound handler and nothing after it will free the message.
            ReferenceCountUtil.release(msg);
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Any pipeline exception, including the unexpected-response throw in channelRead, ends the
        // connection.
        ctx.channel().close();
    }

    /**
     * 处理空闲事件
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Only the all-idle state closes the channel; reader and writer idle events and any other
        // user events are passed on.
        if (msg instanceof IdleStateEvent && ((IdleStateEvent) msg).state() == IdleState.ALL_IDLE) {
            ctx.channel().close();
        } else {
            super.userEventTriggered(ctx, msg);
        }
    }
}
