/*
 * Keeps one long-lived TCP connection that exchanges protobuf messages through Netty, and relays
 * connection events to a listener on the main thread. connect runs connectNetty on a newly created
 * executor. connectNetty replaces the static event loop group and builds the pipeline: idle
 * detection, optional header handlers, the protobuf codec, then two handlers constructed with this
 * client. It then blocks its worker thread until the channel closes. The connecting and
 * connectPending flags stop a second attempt from starting while one is under way, and the state
 * callbacks set or clear connecting before posting to the listener. send writes a task's payload
 * on the open channel and waits for the write, while closeChannel shuts the group down on another
 * executor.
 */
package e.e.n.socket;

import android.content.Context;
import android.os.Handler;

import syvelio.mage.nio.result.NioMessageResult;

import com.google.protobuf.MessageLite;

import app.core.log.Logger2;
import net.alvotec.frame.HeaderCheckDecoder;
import net.alvotec.frame.HeaderPrepender;
import net.torranor.MessageConfig;
import e.e.n.websocket.handler.ProtobufChannelHandler;
import e.e.n.websocket.handler.ProtobufHeartbeatHandler;
import net.evberex.ConnectionCallback;
import net.evberex.PayloadProvider;
import app.net.nio.KeyDerivedTask;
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
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ProtoBufSocketClient implements ConnectionCallback {

    public static final String TAG = "PROTOCOL_BUFFER_SOCKET";

    /**
     * 配置
     */
    private MessageConfig settings;

    /**
     * 长连接频道
     */
    private Channel channel;

    /**
     * netty worker
     */
    private Bootstrap bootstrap;
    /**
     * Static, so every client shares it; connectNetty shuts down any existing group and creates a
     * new one for each attempt, and closeChannel clears it after shutdown.
     */
    private static EventLoopGroup eventLoopGroup;

    /**
     * Message provider
     */
    private PayloadProvider messageProvider;

    /**
     * nio 连接状态监听器
     */
    private ConnectionCallback listener;

    /**
     * 是否处于连接中。确保每次只能有一个线程去连接
     */
    private volatile boolean connecting = false;

    /**
     * Set by connect until the worker thread has taken over the attempt.
     */
    private volatile boolean connectPending = false;

    /**
     * Recreated for every connect attempt and added as the last handler of the new channel's
     * pipeline.
     */
    private ProtobufChannelHandler frameHandler;

    /**
     * Also recreated per attempt; it sits just before frameHandler and behind the protobuf codec.
     */
    private ProtobufHeartbeatHandler idleHandler;

    /**
     * 操作主线程的handler。
     */
    private Handler mainHandler = new Handler();

    /**
     * 连接 Executor
     */
    private ExecutorService connectExecutor;

    /**
     * 关闭频道的 Executor
     */
    private ExecutorService closeExecutor;

    /**
     * Only stores settings. The field initializer creates the Handler on the constructing thread's
     * Looper, so the client must be built on a thread that has one (normally the main thread) for
     * postToMain to reach it.
     */
    public ProtoBufSocketClient(MessageConfig settings) {

        this.settings = settings;

    }

    /**
     * Static bridge that the worker task calls so connectNetty runs on the executor thread.
     */
    public static void connectOnThread(ProtoBufSocketClient client, String url) {
        client.connectNetty(url);
    }

    /**
     * These static accessors let the anonymous initializer and posted tasks read this client's
     * fields.
     */
    public static MessageConfig getSettings(ProtoBufSocketClient client) {
        return client.settings;
    }

    public static ProtobufHeartbeatHandler getIdleHandler(ProtoBufSocketClient client) {
        return client.idleHandler;
    }

    public static ProtobufChannelHandler getFrameHandler(ProtoBufSocketClient client) {
        return client.frameHandler;
    }

    public static ConnectionCallback getListener(ProtoBufSocketClient client) {
        return client.listener;
    }

    public static EventLoopGroup getEventLoopGroup() {
        return eventLoopGroup;
    }

    /**
     * Returns the stored value so callers can chain; closeChannel passes null here.
     */
    public static EventLoopGroup setEventLoopGroup(EventLoopGroup group) {
        eventLoopGroup = group;
        return eventLoopGroup;
    }

    /**
     * 依照netty方式做的连线
     *
     * @param url
     */
    private void connectNetty(final String url) {

        // A duplicate attempt that gets here only clears the pending flag, so later connect calls
        // are not refused forever.
        if (connecting) {
            connectPending = false;
            return;
        }

        // onConnecting sets connecting before connectPending is cleared, so connect never sees
        // both flags false in that gap and starts a second attempt.
        onConnecting();
        connectPending = false;
        try {

            // Any group left from an earlier attempt is shut down and waited for, so each attempt
            // starts on a fresh group; channels registered on the old group close with it.
            if (eventLoopGroup != null) {
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            }

            if (eventLoopGroup == null) {
                eventLoopGroup = new NioEventLoopGroup();
            }

            // A malformed URL throws URISyntaxException here and goes to the catch, which reports
            // it through onError.
            URI websocketURI = new URI(url);

            Logger2.log(TAG, "连接地址: " + url);

            bootstrap = new Bootstrap();

            bootstrap.group(eventLoopGroup);

            // Built with this client before the initializer runs; initChannel reads them through
            // the accessors, so each new channel gets the handlers of the current attempt.
            frameHandler = new ProtobufChannelHandler(this);
            idleHandler = new ProtobufHeartbeatHandler(this);

            // Buffer sizes and SO_TIMEOUT come from the settings; SO_LINGER of 1 lets close wait
            // up to one second to flush unsent data.
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .option(ChannelOption.SO_RCVBUF, getSettings(ProtoBufSocketClient.this).getReceiveBufferSize()) // 接收buff
                    .option(ChannelOption.SO_SNDBUF, getSettings(ProtoBufSocketClient.this).getSendBufferSize()) // 发送buff
                    .option(ChannelOption.SO_TIMEOUT, getSettings(ProtoBufSocketClient.this).getIdleTimeout()) // 读取超时
                    .option(ChannelOption.SO_LINGER, 1)
                    .option(ChannelOption.TCP_NODELAY, true) //开启tcp nodelay
                    .option(ChannelOption.ALLOW_HALF_CLOSURE, false) //半封闭
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>() {
                        @Override
                        public void initChannel(Channel ch) throws Exception {
                            // Runs once for each new channel, after connect registers it and
                            // before any data flows.
                            ChannelPipeline pipeline = ch.pipeline();

                            /**
                             * 配置空闲检测。
                             * 第一个参数：readerIdleTime
                             * 读空闲检测，目的是检测这个Channel的读通道是否空闲的，如果这个时间内，读
                             * 通道一直是空闲状态，则会触发一个事件 {@link io.netty.handler.timeout.IdleState#READER_IDLE}。
                             * <p/>
                             * 第二个参数：writerIdleTime
                             * 和readerIdleTime类似，不过捕获的是写通道的空闲事件，触发事件是
                             * {@link io.netty.handler.timeout.IdleState#WRITER_IDLE}
                             * <p/>
                             * 第三个参数：allIdleTime
                             * 第一个参数是读空闲事件，第二个参数是写空闲事件，那么第三个参数就是读写
                             * 都空闲的检测了，触发事件是{@link io.netty.handler.timeout.IdleState#ALL_IDLE}
                             */
                            pipeline.addLast("IdleCtrl", new IdleStateHandler(
                                    getSettings(ProtoBufSocketClient.this).getReadTimeout(),
                                    getSettings(ProtoBufSocketClient.this).getConnectTimeout(),
                                    getSettings(ProtoBufSocketClient.this).getReadTimeout(),
                                    TimeUnit.MILLISECONDS));

                            // Added only when a magic value is configured. Because they sit ahead
                            // of the protobuf codec, the decoder sees raw inbound bytes before
                            // parsing, and the prepender sees each encoded message on its way out.
                            if (getSettings(ProtoBufSocketClient.this).getMagic() != null) {

                                pipeline.addLast("prefix-Decoder", new HeaderCheckDecoder(getSettings(ProtoBufSocketClient.this).getMagic()));
                                pipeline.addLast("prefix-Encoder", new HeaderPrepender(getSettings(ProtoBufSocketClient.this).getMagic()));

                            }

                            // Parses every inbound buffer that reaches it as the message prototype
                            // taken from the settings.
                            pipeline.addLast("protoBuf-Decoder", new ProtobufDecoder(getSettings(ProtoBufSocketClient.this).getMessage()));
                            pipeline.addLast("protoBuf-Encoder", new ProtobufEncoder());
                            // The two per-attempt handlers go last, the heartbeat handler before
                            // the frame handler, so both receive decoded messages.
                            pipeline.addLast(getIdleHandler(ProtoBufSocketClient.this));
                            pipeline.addLast(getFrameHandler(ProtoBufSocketClient.this));

                        }
                    });

            // sync() blocks until the TCP connect succeeds, or throws on failure; then
            // closeFuture().sync() parks this worker thread for the channel's whole lifetime, so
            // connectNetty returns only after the connection ends.
            channel = bootstrap.connect(websocketURI.getHost(), websocketURI.getPort()).sync().channel();
            channel.closeFuture().sync();

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "连接出错: " + e.getMessage());
            // On any failure the listener gets onError, and the group is shut down and cleared so
            // the next attempt builds a new one.
            onError(e);
            try {
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            connecting = false;
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    //// 连接状态回调，转发到主线程
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDisconnected() {

        // Each state callback updates the flag at once on the calling thread; only the listener
        // call is deferred to the main thread.
        connecting = false;
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, not when it was posted, so a
                // listener set or cleared in between decides who is told.
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onDisconnected();
                }
            }
        });

    }

    @Override
    public void onConnected() {

        connecting = false;

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onConnected();
                }
            }
        });

    }

    @Override
    public void onConnecting() {

        // Called from connectNetty on the worker thread; from here until onConnected,
        // onDisconnected or onError, connect refuses new attempts.
        connecting = true;

        Logger2.log(TAG, "正在连接...");

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onConnecting();
                }
            }
        });
    }

    @Override
    public void onError(final Exception error) {

        connecting = false;

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onError(error);
                }
            }
        });

    }

    @Override
    public void onResult(final Object result) {

        // Results and failures leave connecting untouched; they are only relayed.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onResult(result);
                }
            }
        });

    }

    @Override
    public void onFailure(final Throwable throwable) {

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getListener(ProtoBufSocketClient.this) != null) {
                    getListener(ProtoBufSocketClient.this).onFailure(throwable);
                }
            }
        });

    }

    /**
     * 关闭通道
     */
    public void closeChannel() {

        Logger2.log(TAG, "即将关闭通道!");

        // An earlier close executor is stopped with shutdownNow, which interrupts its task, and a
        // new executor runs this close.
        if (closeExecutor != null && !closeExecutor.isShutdown()) {
            closeExecutor.shutdownNow();
        }
        closeExecutor = ThreadPools.newNamedExecutor("\u200bcolorjoin.mage.nio.netty.NioNettyProtoBufClient");
        Runnable closeTask = new Runnable() {
            @Override
            public void run() {

                try {

                    // The group is read when the task runs. When none exists, the call on null
                    // throws, the empty catch absorbs it, and nothing is logged.
                    final EventLoopGroup group = getEventLoopGroup();
                    // Shutting the group down closes its channel, which lets connectNetty's
                    // closeFuture().sync() return on the worker thread.
                    group.shutdownGracefully().sync();
                    // Cleared so the next connectNetty creates a fresh group, unless connectNetty
                    // has already put a new group in its place.
                    if (getEventLoopGroup() == group) {
                        setEventLoopGroup(null);
                    }

                    Logger2.log(TAG, "通道已关闭!");

                } catch (Exception ex) {

                }


            }
        };
        closeExecutor.execute(closeTask);

    }

    /**
     * 连接机制。如果连接的时候发现已经被连接了。则不会进行连接。
     */
    public synchronized void connect(final String url) {

        // 第一层判断，判断是否正在连接。
        // 对connecting进行判断是否处于连接中。这个标志位的判断，则是有了每次只能有一个socket去连接的保障。
        // 第二层判断，判断是否连接正常。连接正常，则不会多次连接。
        if (connecting || connectPending || isConnected()) {
            return;
        }
        // connecting is only set once connectNetty runs, so this flag covers the gap until then;
        // synchronized makes the check and this set atomic among connect calls.
        connectPending = true;

        // 每次连接前关闭旧的 Executor，再新建一个
        if (connectExecutor != null && !connectExecutor.isShutdown()) {
            // shutdownNow interrupts any task still running on the previous executor before the
            // new one is created.
            connectExecutor.shutdownNow();
        }
        connectExecutor = ThreadPools.newNamedExecutor("\u200bcolorjoin.mage.nio.netty.NioNettyProtoBufClient");
        Runnable connectTask = new Runnable() {
            @Override
            public void run() {

                connectOnThread(ProtoBufSocketClient.this, url);

            }
        };
        connectExecutor.execute(connectTask);

    }

    /**
     * 读取Prototype消息原型
     */
    public MessageLite getMessagePrototype() {
        // Returns null when no provider has been set.
        if (messageProvider != null) {
            return messageProvider.getPayload();
        }

        return null;
    }

    /**
     * 获取连接状态
     */
    public boolean isConnected() {

        // All three must hold. Before the first connect, channel is null and this returns false;
        // after a close, the stale channel is inactive.
        return this.channel != null
                && this.channel.isActive()
                && this.channel.isOpen();

    }

    /**
     * 获取连接的状态
     */
    public boolean isConnecting() {
        // True from onConnecting until the next onConnected, onDisconnected or onError.
        return this.connecting;
    }

    ///////////////////////////////////////////////////////////////////////////
    //// 主线程的操作
    ///////////////////////////////////////////////////////////////////////////

    public void postToMain(Runnable r) {
        // The runnable is queued on the Handler's Looper and runs later, never inline on the
        // caller's thread.
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    //////////////////////////////////////////////////
    ///// 向NIO发送数据的操作
    /////////////////////////////////////////////////

    public NioMessageResult send(Context context, KeyDerivedTask task) {

        // Checks run in order, network first and then channel, and the first one that fails
        // returns. For example, with the network up but the channel closed, the result is success
        // false with code -3.
        NioMessageResult result = new NioMessageResult(task.getTaskId());

        // 1、网络不可用。2、发送失败，直接结束。
        if (!NetworkUtils.isNetworkAvailable(context)) {

            result.setSuccess(false);
            result.setCode(-1);
            result.setMessage("发送失败: 网络不可用");
            return result;

        }

        if (!isConnected()) {

            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道不可用");
            return result;

        }

        // 发送数据并等待写出完成.
        try {

            // sync() blocks the caller until the write completes and rethrows the cause if it
            // failed. Only InterruptedException becomes a failed result here; other failures
            // propagate out of send. Calling this from the channel's event loop makes sync() throw
            // BlockingOperationException.
            channel.writeAndFlush(task.getSource()).sync();
            result.setSuccess(true);

        } catch (InterruptedException e) {

            e.printStackTrace();
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage("发送失败: 通道写出失败");
            Logger2.log(TAG, "发送失败: " + e.getMessage());

        }

        return result;

    }

    /**
     * 设置连接监听器
     *
     * @param listener
     */
    public void setListener(ConnectionCallback listener) {
        // Read anew by every posted callback, so it may be changed at any time; null silences
        // notifications.
        this.listener = listener;
    }

    /**
     * 设置消息内容提供者
     *
     * @param contentProvider
     */
    public void setMessageProvider(PayloadProvider contentProvider) {
        this.messageProvider = contentProvider;
    }

}
