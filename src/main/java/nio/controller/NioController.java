/*
 * Wraps a NIO socket client with a session handler that moves every MINA callback except idle and
 * sent onto the handler's thread, where it runs the login exchange. Set the timeout, login state
 * and listener first. Then call startWithProtocol, which hands the subclass's getProtocolConfigs
 * to the client, and only after that connect and sendMessage. When a session opens, the controller
 * sends the login message if there is one; otherwise it reports logged in at once. The first
 * incoming message that checkLoginResponse accepts sets the flag and fires onLoginSuccess and the
 * listener, and all other incoming messages go to onError.
 */
package nio.controller;

import android.content.Context;
import android.os.Handler;

import app.net.callback2.ConnectionListener;
import app.net.callback2.MessageSource;
import app.net.heartbeat.HeartBeatMessageFactory;
import app.net.nio.KeyDerivedTask;
import app.net.nio.NamedCountTask;
import app.util.StringUtils;
import syvelio.mage.nio.result.NioMessageResult;
import net.valroza.NioSocketClient;
import nio.controller.listener.LoginListener;
import nio.protocol.ProtocolConfig;
import e.e.n.log.SocketLog;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 针对NioSocketClient的业务层封装，
 * 任务协议，业务信息
 */
public abstract class NioController
        implements ConnectionListener, MessageSource {

    // 设置默认连接时间为15秒
    private long                    timeout                 = 15 * 1000;

    // 上下文信息
    private Context                 context;

    // Socket连接后的登陆状态类，管理登陆后写入登陆信息
    private LoginState loginState;

    // 登陆监听器
    private LoginListener listener;

    /**
     * new Handler() binds to the looper of the thread that creates the controller, so that thread
     * needs a looper, and all posted session callbacks run there in posting order.
     */
    private Handler                 handler = new Handler();

    private NioSocketClient         client = null;

    /**
     * Posting to handler moves access to loginState, listener and the subclass callbacks off the
     * MINA I/O threads and onto one thread.
     */
    private IoHandlerAdapter ioHandler = new IoHandlerAdapter() {

        @Override
        public void sessionCreated(IoSession session) throws Exception {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SocketLog.log("NioController.IoHandler: sessionCreated()");

                    // A new session always starts logged out, whatever the previous flag was.
                    if(loginState!=null){
                        loginState.setLoggedIn(false);
                    }

                }
            });
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SocketLog.log("NioController.IoHandler: sessionOpened()");

                    onConnected();

                    // 1、发送登陆数据
                    if (loginState != null && !StringUtils.isEmptyOrNull(loginState.getLoginMessage())) {
                        SocketLog.log("NioController.IoHandler: sessionOpened()  send login message...");
                        // The task's key is the message text itself.
                        sendMessage(new KeyDerivedTask(loginState.getLoginMessage()) {
                            @Override
                            public String computeKey(Object message) {
                                return message.toString();
                            }
                        });
                    } else if (listener != null) {
                        listener.onLoggedIn();
                    }
                }
            });
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SocketLog.log("NioController.IoHandler: sessionClosed()");

                    if (loginState != null) {
                        loginState.setLoggedIn(false);
                    }
                    onDisconnected();

                }
            });
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status)
                throws Exception {
            // Unlike the other callbacks, this one runs directly on the I/O thread and only logs.
            SocketLog.log("NioController.IoHandler: sessionIdle()");
        }

        @Override
        public void messageReceived(IoSession session, final Object message) throws Exception {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    SocketLog.log("NioController.IoHandler: messageReceived()  message = " + message.toString());

                    // 2、检测登陆响应
                    if (loginState != null && !loginState.isLoggedIn()) {

                        if (loginState.checkLoginResponse(message.toString())) {
                            SocketLog.log("NioController.IoHandler: messageReceived()  Login success!");
                            loginState.setLoggedIn(true);
                            onLoginSuccess();
                            if (listener != null) {
                                listener.onLoggedIn();
                            }
                            // An accepted login reply is consumed here and never reaches onError.
                            return;
                        }
                    }

                    // 3、其余消息交由onError处理
                    onError(message.toString());
                }
            });
        }

        @Override
        public void messageSent(IoSession session, Object message)
                throws Exception {
        }
    };

    /**
     * 登陆成功回调
     */
    public abstract void onLoginSuccess() ;

    /**
     * The codecs the client is set up with; each controller gives its own protocol's config.
     */
    public abstract ProtocolConfig[] getProtocolConfigs();

    /**
     * 构造函数
     */
    public NioController(){
        client = new NioSocketClient();
    }

    /**
     * 设置连接超时时间，毫秒
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 设置上下文信息
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置登陆状态管理封装
     */
    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * 设置登陆监听器
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * 按心跳配置和协议配置初始化客户端
     */
    public void startWithProtocol(HeartBeatMessageFactory protocol){
        // timeout is read here, so setTimeout only takes effect if it is called before this.
        client.setup(timeout, ioHandler, protocol, getProtocolConfigs());
    }

    /**
     * 销毁客户端
     */
    public void destroyClient() {
        client.destroy();
    }

    /**
     * 停止客户端
     */
    public void stopClient() {
        client.disconnect();
    }

    /**
     * 获取当前连接超时时间
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 获取上下文信息
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取登陆状态
     */
    public LoginState getLoginState() {
        return loginState;
    }

    /**
     * 获取自定义监听器
     */
    public LoginListener getListener() {
        return listener;
    }

    /**
     * 连接到Socket服务器
     */
    public void connect(NamedCountTask connectInfo) {
        // Does nothing while the client is already connected.
        if (!client.isConnected()) {
            client.connect2(connectInfo.getName(), connectInfo.getCount());
        }
    }

    /**
     * 发送消息
     */
    public NioMessageResult sendMessage(KeyDerivedTask message) {
        return client.sendMessage(message);
    }

    /**
     * 检查是否已经连接到服务器
     */
    public boolean isConnected() {
        if (client != null) {
            return client.isConnected();

        } else {
            return false;
        }
    }

    /**
     * 检查是否已经登陆
     */
    public boolean isLoggedIn() {
        if (client != null) {
            // Logged in requires a LoginState whose flag is true; with no LoginState this stays
            // false even after the listener was told of a login.
            return loginState != null && loginState.isLoggedIn();
        } else {
            return false;
        }
    }


}
