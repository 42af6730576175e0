/*
 * Connects to a host over Apache MINA, sends messages while waiting for each write, and tears the
 * connection down. setup must run first, because it builds the connector, handler, codec filters
 * and optional keep-alive filter that connect2 uses. connect2 runs the blocking connect on a
 * pooled thread and stores the resulting session. sendMessage writes through that session, and
 * destroy releases the session, future, connector, task and thread pool in turn. The connecting
 * flag stops a second connect from starting while one is in flight.
 */
package net.valroza;

import androidx.annotation.NonNull;

import syvelio.mage.nio.result.NioMessageResult;

import e.e.n.log.SocketLog;

import app.net.callback2.ErrorMessages;
import app.net.heartbeat.HeartBeatMessageFactory;
import app.net.nio.KeyDerivedTask;
import app.util.StringUtils;

import lib.thread.pool.util.ThreadPools;

import nio.protocol.ProtocolConfig;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NioSocketClient {

    /** 底层核心 */
    private NioSocketConnector connector;

    private ConnectFuture connectFuture;

    /** Nio会话 */
    private IoSession session;

    /** 线程池 */
    private ExecutorService executor;

    /** 连接线程 */
    private FutureTask<Boolean> connectTask;

    /** 正在连接 */
    private boolean connecting = false;

    public NioSocketClient() {
        SocketLog.log("NioSocket.NioSocket()");
    }

    public synchronized void connect2(final String host, final int port) {
        SocketLog.log("NioSocket.connect(" + host + "," + port + ")");

        // A call made while an attempt is in flight is dropped, not queued. The flag clears when
        // the task finishes either way, or when destroy cancels the task.
        if (connecting) {
            return;
        }

        connecting = true;

        connectTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Read once so the try and catch blocks use the same connector even if destroy
                // nulls the field meanwhile.
                final NioSocketConnector nioConnector = connector;
                try {
                    InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                    connectFuture = nioConnector.connect(socketAddress);
                    // Blocks this pool thread until the attempt ends, bounded by the timeout given
                    // to setup. A failed attempt makes getSession throw, which lands in the catch
                    // below.
                    connectFuture.awaitUninterruptibly();
                    session = connectFuture.getSession();
                    connecting = false;
                } catch (Exception e) {
                    // 触发异常回调
                    nioConnector.getHandler().exceptionCaught(null, new Throwable(e.getMessage(), e.getCause()));
                    // 通知会话已关闭
                    nioConnector.getHandler().sessionClosed(null);
                    connecting = false;
                    return false;
                }
                return true;
            }
        });

        // The pool is created lazily and recreated after destroy has shut it down.
        if (executor == null || executor.isShutdown()) {
            executor = ThreadPools.newExecutor("\u200bcolorjoin.mage.nio.socket.NioSocket");
        }

        executor.submit(connectTask);
    }

    /**
     * 释放NioSocket的资源
     */
    public synchronized void destroy() {
        SocketLog.log("NioSocket.destroy()");
        // 1.先停session
        if (session != null && session.isConnected()) {
            session.closeNow();
            session = null;
            SocketLog.log("NioSocket.destroy: session.closeNow()");
        }

        // 2.停连接发送
        if (connectFuture != null && connectFuture.isConnected()) {
            connectFuture.cancel();
            connectFuture = null;
            SocketLog.log("NioSocket.destroy: connectFuture.cancel()");
        }

        // 3.停客户端
        if (connector != null && !connector.isDisposed()) {
            connector.dispose(false);
            connector = null;
            SocketLog.log("NioSocket.destroy: connector.dispose(true)");
        }

        // 4.停连接线程
        if (connectTask != null) {
            // Interrupts the connect task if it is running, and clears connecting so a later
            // connect2 is not blocked.
            connectTask.cancel(true);
            connectTask = null;
            connecting = false;
            SocketLog.log("NioSocket.destroy: futureTask.cancel(true)");
        }

        // 5.停线程池
        if (executor != null && !executor.isShutdown()) {
            // shutdown stops new submissions, and connect2 builds a new pool on its next call.
            executor.shutdown();
            executor = null;
            SocketLog.log("NioSocket.destroy: executorService.shutdown()");
        }
    }

    public synchronized void disconnect() {
        // Unlike destroy, this keeps the connector and pool, so connect2 can run again without
        // another setup.
        if (session != null && session.isConnected()) {
            session.closeNow();
            SocketLog.log("NioSocket.disconnect: session.closeNow()");
        }
    }

    /**
     * 判断当前session是否连接
     *
     * @return true：连接成功；false：还没连接上；
     */
    public synchronized boolean isConnected() {

        SocketLog.log("NioSocket.isConnected()");

        // All three layers must agree: an active connector, a connected connect future and a live
        // session.
        if (connector == null || !connector.isActive()) {
            return false;
        }

        if (connectFuture == null || !connectFuture.isConnected()) {
            return false;
        }

        if (session == null || !session.isConnected()) {
            return false;
        }

        return true;
    }

    /**
     * 反馈当前Socket是否正在连接
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 发送消息体
     *
     * @param message 派生好的消息体
     */
    public synchronized NioMessageResult sendMessage(KeyDerivedTask message) {

        SocketLog.log("NioSocket.sendMessage()" + " id = " + message.getTaskId());

        NioMessageResult result = new NioMessageResult(message.getTaskId());

        // 预校验密钥
        if (StringUtils.isEmptyOrNull(message.getKey2())) {
            result.setSuccess(false);
            result.setCode(-6);
            result.setMessage(ErrorMessages.getInstance().getMessage(-6));
            return result;
        }

        // 预校验是否在线
        if (session == null || !session.isConnected()) {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage(ErrorMessages.getInstance().getMessage(-3));
            return result;
        }

        // 准备写
        WriteFuture writeFuture = session.write(message);

        // 验证写是否出错
        if (writeFuture == null) {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }

        // 等待异步任务完成
        writeFuture.awaitUninterruptibly();

        // 精确校验是否出错
        if (!writeFuture.isWritten()) {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }

        // 返回结果
        result.setSuccess(true);
        return result;
    }

    /**
     * 初始化连接环境
     *
     * @param connectTimeoutMillis 连接超时时间
     * @param handler              连接事件
     * @param heartBeatFactory     心跳机制
     * @param configs              底层协议配置（包含底层协议拦截器和底层解码器）
     */
    public synchronized void setup(long connectTimeoutMillis,
                                   @NonNull IoHandler handler,
                                   HeartBeatMessageFactory heartBeatFactory,
                                   ProtocolConfig... configs) {
        SocketLog.log("NioSocket.setup()");

        // 1.创建连接
        connector = new NioSocketConnector();

        // 2、设置连接超时的时间
        connector.setConnectTimeoutMillis(connectTimeoutMillis);

        // 3、添加业务逻辑处理器类
        connector.setHandler(handler);

        // 4、逐一添加底层协议拦截器，比如定长协议的解码器和编码器啊
        if (configs != null && configs.length > 0) {
            // Filters are appended in array order, each under its protocol name. Incoming data
            // passes them first to last, and outgoing writes pass them last to first.
            for (int i = 0; i < configs.length; i++) {
                connector
                        .getFilterChain()
                        .addLast(configs[i].getProtocolName(), new ProtocolCodecFilter(configs[i].getCodecFactory()));
            }
        }

        // 5、绑定心跳处理器。
        if (heartBeatFactory != null) {
            // Added after all codec filters, so it sits nearest the handler and sees decoded
            // messages. The interval and timeout come from the factory.
            connector
                    .getFilterChain()
                    .addLast(heartBeatFactory.getHeartBeatName(),
                            new KeepAliveFilter(heartBeatFactory, heartBeatFactory.getIdleStatus(),
                                    heartBeatFactory.getTimeoutHandler(),
                                    heartBeatFactory.getInterval(), heartBeatFactory.getTimeout()));
        }

    }

}
