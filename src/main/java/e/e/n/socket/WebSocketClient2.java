/*
 * Runs one WebSocket client connection over Netty on a background executor and relays its
 * lifecycle and text messages to a listener on the Android main thread. connect hands
 * openConnection to a new executor. openConnection builds the handshaker and a pipeline of idle
 * detection, HTTP codec, aggregator, heartbeat and frame handlers, then blocks until the channel
 * closes. The pipeline handlers call back into the ConnectionListener methods here, which keep the
 * connecting flag and post each event to the outside listener. closeChannel ends the connection by
 * shutting down the event loop group, which is static and so shared by every instance. send writes
 * text frames on the current channel.
 */
package e.e.n.socket;

import android.content.Context;
import android.os.Handler;

import syvelio.mage.nio.result.NioMessageResult;

import app.core.log.Logger2;
import app.net.nio.KeyDerivedTask;
import net.torranor.DefaultConfig;
import e.e.n.websocket.handler.IdleHeartbeatHandler;
import e.e.n.websocket.handler.WebSocketHandler;
import net.evberex.ConnectionListener;
import net.evberex.NameProvider;
import app.util.NetworkUtils;

import lib.thread.pool.util.ThreadPools;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class WebSocketClient2 implements ConnectionListener {

    public static final String TAG = "WEB_SOCKET";

    // 连接进程池
    private ExecutorService connectExecutor;

    // 关闭进程池
    private ExecutorService closeExecutor;

    // 业务线程线程。
    private static EventLoopGroup eventLoopGroup;

    // 用于配置netty初始化属性。
    private Bootstrap bootstrap;

    // 负责具体处理消息的，就靠它了
    private WebSocketHandler wsHandler;

    // 心跳检测
    private IdleHeartbeatHandler idleHandler;

    // 连接到的通道。
    private Channel channel;

    // WebSocket客户端与服务器之间的握手器。
    private WebSocketClientHandshaker handshaker;

    // 数据监听器
    private ConnectionListener listener;

    // 请求头信息
    private HttpHeaders headers;

    // 网络配置参数
    private DefaultConfig config;

    // 心跳对象
    private NameProvider heartbeat;

    //// 构造器 \\\\

    public WebSocketClient2(DefaultConfig cfg) {

        // Only the config is set here. Headers must be set before connect for them to go out with
        // the upgrade request, while the listener and heartbeat are read each time they are used.
        config = cfg;

    }

    //// 功能函数 \\\\

    private void openConnection(String url) {

        // 当前已经在连接中了，就不要再来了
        if (connecting)
            return;

        // Sets connecting before any blocking work, so a repeated call returns at the guard above
        // unless connect has replaced this attempt.
        // The flag is cleared by finally or by the connected, error, reset and disconnect
        // callbacks.
        onConnecting();

        // 重置握手器
        handshaker = null;

        // Local copy of the group this attempt creates, so the finally block shuts down its own
        // group even after another attempt has replaced the static field.
        EventLoopGroup group = null;

        try {

            // 如果业务线程存在，则关闭它
            if (eventLoopGroup != null) {
                // A group left over from an earlier attempt, or from another instance, is shut
                // down before a new one is made, which also closes its channels; sync blocks until
                // that shutdown completes.
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            }

            // 新建业务线程池
            if (eventLoopGroup == null)
                eventLoopGroup = new NioEventLoopGroup();
            group = eventLoopGroup;

            // 解析连接地址
            URI uri = new URI(url);

            // The handshaker has to exist before connecting, because
            // WebSocketHandler.channelActive calls handshake on it as soon as the TCP link is up.
            // The null argument means no subprotocol, true allows extensions, and headers are
            // added to the upgrade request.
            Logger2.log(TAG, "连接地址: " + url);

            // 握手器
            handshaker = WebSocketClientHandshakerFactory.newHandshaker(
                    uri,
                    WebSocketVersion.V13,
                    null,
                    true,
                    headers);

            // 连接服务器的引导
            bootstrap = new Bootstrap();
            bootstrap.group(eventLoopGroup);

            // 业务处理类, 握手监听器, 以及空闲心跳处理
            wsHandler = new WebSocketHandler(this);
            // Both handlers are new for each attempt, hold this client for callbacks, and are
            // added to the channel by the initializer below.
            idleHandler = new IdleHeartbeatHandler(this);

            // 初始化连接参数
            bootstrap
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .option(ChannelOption.SO_RCVBUF, config.getReceiveBufferSize())
                    .option(ChannelOption.SO_SNDBUF, config.getSendBufferSize())
                    .option(ChannelOption.SO_TIMEOUT, config.getIdleTimeout())
                    .option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.ALLOW_HALF_CLOSURE, false)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>() {
                        @Override
                        public void initChannel(Channel ch) throws Exception {
                            ChannelPipeline pipeline = ch.pipeline();

                            // All times are in milliseconds. Reader idle and all idle fire after
                            // config.getReadTimeout() without reads or without any traffic, and
                            // writer idle fires after config.getConnectTimeout() without writes.
                            // IdleHeartbeatHandler acts only on writer idle, so a connect timeout
                            // of 5000 gives one heartbeat per five seconds of write silence.
                            pipeline.addLast("IdleCtrl", new IdleStateHandler(
                                    config.getReadTimeout(),
                                    config.getConnectTimeout(),
                                    config.getReadTimeout(),
                                    TimeUnit.MILLISECONDS));

                            pipeline.addLast("http-codec", new HttpClientCodec());
                            // Joins HTTP parts into one FullHttpResponse with up to 40 * 1024 *
                            // 1024 = 41,943,040 bytes of content, which WebSocketHandler casts the
                            // handshake reply to.
                            pipeline.addLast(new HttpObjectAggregator(40 * 1024 * 1024));

                            // Order matters: idle events from IdleStateHandler pass through
                            // idleHandler, which forwards them to wsHandler, and wsHandler sits
                            // last to consume decoded messages.
                            pipeline.addLast(idleHandler);
                            pipeline.addLast(wsHandler);
                        }
                    });

            // 使用bootstrap尝试连接到指定的主机端口
            int port = uri.getPort() != -1 ? uri.getPort() : ("wss".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            channel = bootstrap.connect(uri.getHost(), port).sync().channel();

            // 等待关闭操作完成
            channel.closeFuture().sync();
        } catch (Exception e) {
            // Reached on a malformed URI, a failed connect, or an interrupt during one of the
            // blocking waits, for example when connect stops this executor. onError clears
            // connecting and reports the failure to the listener.
            e.printStackTrace();

            Logger2.log(TAG, "连接出错: " + e.getMessage());

            onError(e);
        } finally {

            // 清理握手器
            handshaker = null;

            // 关闭业务线程池
            try {
                // Reached only after the channel has closed or the connect failed. The empty catch
                // also covers an attempt that failed before it created its group. The
                // group is cleared only if no new connect has put another in its place.
                group.shutdownGracefully().sync();
                if (eventLoopGroup == group)
                    eventLoopGroup = null;
            } catch (Exception e) {
            }

            // Cleared on every exit path, including failures, unless a newer attempt owns the group.
            if (eventLoopGroup == null || eventLoopGroup == group)
                connecting = false;
        }
    }

    /**
     * volatile because it is written from the connect executor, from Netty event loop threads
     * through the callbacks, and from the caller of connect, and isConnecting reads it from any
     * thread.
     */
    private volatile boolean connecting = false;

    @Override
    public void onConnecting() {

        connecting = true;

        Logger2.log(TAG, "正在连接...");

        // Every listener callback is posted through mainHandler. The listener field is read when
        // the post runs, not when it is queued, so a listener set in between still receives it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onConnecting();
            }
        });
    }

    @Override
    public void onConnected() {

        // Cleared as soon as the TCP link is up, which happens before the handshake has completed.
        connecting = false;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onConnected();
            }
        });
    }

    @Override
    public void onDisconnected() {

        // Reached through WebSocketHandler.channelInactive whenever an active channel closes,
        // whether from closeChannel, a server close frame or a channel exception.
        connecting = false;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onDisconnected();
            }
        });
    }

    @Override
    public void onError(final Exception e) {

        // Called from openConnection's catch. WebSocketHandler handles channel exceptions by
        // closing the channel, so those reach the listener as onDisconnected instead.
        connecting = false;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    @Override
    public void onReset() {

        // WebSocketHandler calls this once finishHandshake succeeds, so it is the signal that text
        // frames can now flow in both directions.
        connecting = false;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onReset();
            }
        });
    }

    @Override
    public void onReceived(final String json) {

        // Leaves connecting untouched, and each text payload is passed on as it arrived.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onReceived(json);
            }
        });
    }

    //// 功能函数 \\\\

    // 关闭通道
    public void closeChannel() {

        Logger2.log(TAG, "即将关闭通道!");

        // Any earlier close task is stopped first, and each call creates a new executor for its
        // own task.
        if (closeExecutor != null && !closeExecutor.isShutdown())
            closeExecutor.shutdownNow();

        closeExecutor = ThreadPools.newExecutor("\u200bcolorjoin.mage.nio.netty.NioNettyWebSocketClient");

        Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {

                // With no handshaker, WebSocketHandler no longer treats incoming messages as a
                // handshake reply.
                handshaker = null;

                try {
                    // Shutting the group down closes its channels. That releases
                    // closeFuture().sync() in openConnection and lets its finally block run. The
                    // group is cleared only if no new connect has put another in its place.
                    final EventLoopGroup group = eventLoopGroup;
                    // When no group exists, the resulting exception lands in the empty catch and
                    // nothing is logged.
                    group.shutdownGracefully().sync();
                    if (eventLoopGroup == group)
                        eventLoopGroup = null;

                    Logger2.log(TAG, "通道已关闭!");
                } catch (Exception e) {
                }
            }
        };

        closeExecutor.execute(closeRunnable);
    }

    // 连接到服务器
    public void connect(final String url) {

        // With a standard executor, shutdownNow interrupts a previous openConnection still blocked
        // in sync, which sends it to its catch. connecting is then reset so the guard in
        // openConnection lets the new attempt through.
        if (connectExecutor != null && !connectExecutor.isShutdown())
            connectExecutor.shutdownNow();

        connecting = false;

        connectExecutor = ThreadPools.newExecutor("\u200bcolorjoin.mage.nio.netty.NioNettyWebSocketClient");

        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                openConnection(url);
            }
        };

        // Returns at once, and progress is reported only through the listener callbacks.
        connectExecutor.execute(connectRunnable);
    }

    // 获取Netty的WebSocket握手接口器
    public WebSocketClientHandshaker getHandshaker() {
        // Null before an attempt builds it, after the attempt ends, and after closeChannel.
        // WebSocketHandler checks it on every read.
        return handshaker;
    }

    // 创建心跳数据帧
    public Object createHeartbeatFrame() {
        // The heartbeat text is fetched from the NameProvider on each call, and the method returns
        // null when no provider is set.
        if (heartbeat != null)
            return new TextWebSocketFrame(heartbeat.getName());
        else
            return null;
    }

    // 判断当前通道是否可用
    public boolean isChannelActive() {
        // channel still holds the last connected channel after a close, so this relies on isActive
        // and isOpen turning false.
        if (channel == null)
            return false;
        else
            return channel.isActive() && channel.isOpen();
    }

    // 是否正在连接
    public boolean isConnecting() {
        return connecting;
    }

    // 主线程Handler
    private android.os.Handler mainHandler = new android.os.Handler();

    // 在主线程执行
    public void runOnMainThread(Runnable runnable) {
        // mainHandler comes from the no-argument Handler constructor, so it posts to the looper of
        // the thread that constructed this client. Construct the client on the main thread for
        // callbacks to run there.
        if (mainHandler != null)
            mainHandler.post(runnable);
    }

    // 发送
    public NioMessageResult send(Context context, KeyDerivedTask task) {

        // The result carries the task id. Failures set success to false, with code -1 when the
        // device reports no network and -3 when the channel is down or the wait for the write is
        // interrupted.
        NioMessageResult result = new NioMessageResult(task.getTaskId());

        // 判断网络是否可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.setSuccess(false);
            result.setCode(-1);
            result.setMessage("发送失败: 网络不可用");
            return result;
        }

        // 判断当前通道是否可用
        if (isChannelActive()) {
            try {

                // String.valueOf turns a null source into the text "null", and any other object is
                // sent as its toString text.
                TextWebSocketFrame frame = new TextWebSocketFrame(String.valueOf(task.getSource()));
                // sync blocks the calling thread until the write completes, so success means the
                // frame was flushed and not merely queued.
                channel.writeAndFlush(frame).sync();

                result.setSuccess(true);

            } catch (InterruptedException e) {
                e.printStackTrace();

                result.setSuccess(false);
                result.setCode(-3);
                result.setMessage("发送失败: 通道写出失败");

                Logger2.log(TAG, "发送失败: " + e.getMessage());
            }
        } else {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道不可用");
        }

        return result;
    }

    //// Getter & Setter \\\\

    public void setListener(ConnectionListener l) {
        this.listener = l;
    }

    public void setHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    public void setHeartbeat(NameProvider heartbeat) {
        this.heartbeat = heartbeat;
    }

}
