/*
 * Wraps a subclass-supplied NioController in a Service that connects, disconnects and sends
 * messages on request. onCreate builds the controller and heartbeat config and starts it; intents
 * and dispatchTask then drive it. Messages that arrive before the controller is connected and
 * logged in wait in pendingTasks and are re-dispatched from the onLoggedIn callback.
 */
package syvelio.mage.nio.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;

import nio.controller.NioController;
import app.net.heartbeat.HeartBeatMessageFactory;
import nio.controller.LoginState;
import nio.controller.listener.LoginListener;
import app.net.nio.NamedCountTask;
import app.net.nio.TypeThreeTask;
import app.net.nio.TypeTwoTask;
import app.net.nio.KeyDerivedTask;
import nio.cache.MessageCache;
import e.e.n.log.SocketLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * n.io that can use socket that run on main process in service
 * 完全使用Socket在主进程的Service中运行
 */

public abstract class NioSocketService<T extends NioController> extends NioAbstractService
{

    // input action : receive action
    public static final String ACTION_CONNECT = "syvelio.nio.service.connect";
    /**
     * These action names and EXTRA_MESSAGE_ID are also matched by the other socket services'
     * onStartCommand.
     */
    public static final String ACTION_SEND = "syvelio.nio.service.send";
    public static final String ACTION_DISCONNECT = "syvelio.nio.service.disconnect";
    public static final String ACTION_DESTROY = "syvelio.nio.service.destroy";

    /**
     * ACTION_SEND carries only this message ID; the message itself must already be stored in
     * MessageCache.
     */
    public static final String EXTRA_MESSAGE_ID = "syvelio.messageWrapper.id";


    // 客户端收发消息的控制器
    private T client;

    public T getClient()
    {
        return client;
    }

    // 客户端的配置对象
    private HeartBeatMessageFactory config;


    // Service的启动
    //==================================================================================================================

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The config is created before the client because startWithProtocol needs it as the last
        // step.
        config = createConfig();

        client = createClient();
        client.setContext(this);
        client.setLoginState(createListener());
        // Once logged in, every queued task is fed back through dispatchTask, which sends it now
        // that the login check passes.
        client.setListener(new LoginListener()
        {
            @Override
            public void onLoggedIn()
            {
                while (!pendingTasks.isEmpty())
                    dispatchTask(pendingTasks.poll());
            }
        });
        client.startWithProtocol(config);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // TypeThreeTask makes dispatchTask destroy the controller, so stopping the service by any
        // route tears the connection down.
        dispatchTask(new TypeThreeTask());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    // 子类必须实现的方法
    //==================================================================================================================

    // 创建客户端
    @NonNull
    public abstract T createClient();

    // 创建配置对象
    @NonNull
    public abstract HeartBeatMessageFactory createConfig();

    // 创建登陆合作接口
    public abstract LoginState createListener();


    // Socket的通信
    //==================================================================================================================

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals(ACTION_CONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                connect();
            }
            else if (intent.getAction().equals(ACTION_SEND))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
                KeyDerivedTask message = MessageCache.getById(messageId);
                if (message != null)
                    dispatchTask(message);
            }
            else if (intent.getAction().equals(ACTION_DISCONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                disconnect();
            }
            else if (intent.getAction().equals(ACTION_DESTROY))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                // Unlike the other services, destroy only stops the service here; the controller
                // is destroyed in onDestroy.
                stopSelf();
            }
        }
        return START_STICKY;
    }


    // n.io 接受到的消息
    //==================================================================================================================

    private ConcurrentLinkedQueue<NioTask> pendingTasks = new ConcurrentLinkedQueue<>();

    // 执行service相关任务
    public void dispatchTask(@NonNull NioTask task)
    {
        // Connect, stop and destroy tasks go straight to the controller; only a KeyDerivedTask is
        // sent or queued, and any other NioTask is ignored.
        if (task instanceof NamedCountTask)
            client.connect((NamedCountTask) task);
        else if (task instanceof TypeTwoTask)
            client.stopClient();
        else if (task instanceof TypeThreeTask)
            client.destroyClient();
        else if (task instanceof KeyDerivedTask)
        {
            final KeyDerivedTask message = (KeyDerivedTask) task;
            // A message is sent at once only when the controller is connected and either has no
            // login state or reports being logged in; the send runs on the calling thread.
            if (client.isConnected())
            {
                if (client.getLoginState() == null || (client.getLoginState() != null && client.getLoginState().isLoggedIn()))
                {
                    NioMessageResult result = client.sendMessage(message);
                    Intent resultIntent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                    resultIntent.putExtra("result", result);
                    resultIntent.setClass(this, getResultServiceClass());
                    // Each sent message yields one result intent to the subclass's result service,
                    // keyed "result".
                    startService(resultIntent);
                }
                else
                {
                    // Connected but not yet logged in: the task waits for onLoggedIn without
                    // starting a new connect.
                    pendingTasks.offer(task);
                }
            }
            else
            {
                pendingTasks.offer(task);
                // Not connected: the task is queued, and connect() is requested unless the
                // controller already reports being logged in.
                if (!client.isLoggedIn())
                    connect();
            }
        }
    }

}
