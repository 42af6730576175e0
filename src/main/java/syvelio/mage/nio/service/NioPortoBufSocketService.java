/*
 * Runs a protocol-buffer socket client inside a Service: intents and handleTask connect,
 * disconnect or queue messages, and queued messages are sent on a thread pool, each result going
 * to the result service as an Intent. A network receiver, a Handler and the onDisconnected
 * callback drive delayed reconnects, which the manuallyDisconnected flag suppresses after a
 * deliberate disconnect. client and pendingTasks are the shared state: disconnect2 clears the
 * client and fails every queued message, and the next connect task builds a fresh client.
 */
package syvelio.mage.nio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;

import app.core.log.Logger2;
import app.util.NetworkUtils;

import nio.cache.MessageCache;
import e.e.n.log.SocketLog;
import net.evberex.ConnectionCallback;
import net.evberex.PayloadProvider;
import net.torranor.MessageConfig;
import e.e.n.socket.ProtoBufSocketClient;
import app.net.nio.NamedCountTask;
import app.net.nio.TypeThreeTask;
import app.net.nio.TypeTwoTask;
import app.net.nio.KeyDerivedTask;

import lib.thread.pool.util.ThreadPools;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

public abstract class NioPortoBufSocketService extends NioAbstractService
        implements ConnectionCallback, PayloadProvider
{

    // 日志标签
    private static final String SOCKET_LOG_HEADER = "PROTOCOL_BUFFER_SOCKET";

    // 实现网络的通道
    private ProtoBufSocketClient client;

    // 用于执行Socket线程的线程池
    private ExecutorService executor = ThreadPools.newExecutor("\u200bcolorjoin.mage.nio.service.NioPortoBufSocketService");

    // 待执行的队列
    private ConcurrentLinkedQueue<KeyDerivedTask> pendingTasks = new ConcurrentLinkedQueue<>();

    // 默认允许自动连接
    private boolean autoReconnect = true;

    // 本类的命令接受器
    //==============================================================================================================
    @Override
    public void onCreate()
    {
        // Listens for connectivity changes and screen-on for the service's lifetime; onDestroy
        // unregisters the same receiver.
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Drops any reconnect still waiting in the Handler so a delayed connect cannot run after
        // the service is gone, then TypeThreeTask closes the client and fails queued messages.
        handler.removeCallbacks(reconnectTask);
        handleTask(new TypeThreeTask());
        Logger2.log(SOCKET_LOG_HEADER, "Service已死!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals(NioSocketService.ACTION_CONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                connect();
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_SEND))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                String messageId = intent.getStringExtra(NioSocketService.EXTRA_MESSAGE_ID);
                // The intent only carries an ID; the task itself must already be in MessageCache,
                // and an unknown ID sends nothing and reports no result.
                KeyDerivedTask message = MessageCache.getById(messageId);
                if (message != null)
                    handleTask(message);
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_DISCONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                disconnect();
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_DESTROY))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                handleTask(new TypeThreeTask());
            }
        }
        // START_STICKY asks Android to recreate the service after it is killed; the intent is then
        // null and the checks above skip it.
        return START_STICKY;
    }

    // 电量省耗哥
    //==================================================================================================================

    private Handler handler = new Handler();

    /**
     * Posted by scheduleReconnect with a 3000 ms delay and removed in onDestroy.
     */
    private Runnable reconnectTask = new Runnable()
    {
        @Override
        public void run()
        {
            connect();
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()))
            {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    SocketLog.log("NioReconnectHelper.onReceiveBroadcast(CONNECTIVITY_ACTION)");
                    // autoReconnect starts true, so the first connectivity broadcast only clears
                    // it and returns; later ones with a non-null context go to scheduleReconnect,
                    // which still checks the network and the manual flag.
                    if (autoReconnect)
                    {
                        autoReconnect = false;
                        return;
                    }
                    if (context != null)
                        scheduleReconnect();
                }
                else if (action.equals(Intent.ACTION_SCREEN_ON))
                {
                    Logger2.log(SOCKET_LOG_HEADER, "屏幕点亮,正在检查连接状态...");
                    // A screen-on only reconnects when a client exists, is neither connected nor
                    // connecting, and manuallyDisconnected is false.
                    if (client != null)
                    {
                        if (client.isConnected())
                            Logger2.log(SOCKET_LOG_HEADER, "状态: 连接正常!");
                        else if (client.isConnecting())
                            Logger2.log(SOCKET_LOG_HEADER, "状态: 正在连接中...");
                        else
                        {
                            Logger2.log(SOCKET_LOG_HEADER, "状态: 连接已断开!");

                            // Nio主动断开连接，不作重连
                            if (manuallyDisconnected)
                                Logger2.log(SOCKET_LOG_HEADER, "断开原因: 开发者主动断开!");

                            // 如果Nio不是主动断开的，那肯定是异常导致的断开连接
                            // 这样的话就需要触发重连任务
                            else
                            {
                                Logger2.log(SOCKET_LOG_HEADER, "断开原因: 异常断开!");
                                scheduleReconnect();
                            }
                        }
                    }
                    else
                    {
                        Logger2.log(SOCKET_LOG_HEADER, "状态: protoBufClient对象为空，可能已经被销毁!");
                    }
                }
                else if (action.equals(Intent.ACTION_SCREEN_OFF))
                {
                    Logger2.log(SOCKET_LOG_HEADER, "屏幕熄灭，可能影响连接状态!");
                }
            }
        }
    };

    // 重连接的方法
    private void scheduleReconnect()
    {
        // 如果网络也是有效的，触发重连任务
        boolean state = NetworkUtils.isNetworkValid(this);
        // isNetworkValid is checked when the reconnect is scheduled, not when it runs three
        // seconds later.
        Logger2.log(SOCKET_LOG_HEADER, "重连检测: 网络状态 isNetworkValid = " + state);

        if (manuallyDisconnected)
            Logger2.log(SOCKET_LOG_HEADER, "断开原因: 用户手动断开");

        if (manuallyDisconnected || !state)
        {
            Logger2.log(SOCKET_LOG_HEADER, "重连结果: 用户手动断开或网络不可用，取消重连!");
            return;
        }

        // 添加重连结果
        Logger2.log(SOCKET_LOG_HEADER, "重连结果: 3秒后尝试重连!");
        // reconnectTask calls the subclass connect(), so what a reconnect actually does depends on
        // the subclass.
        handler.postDelayed(reconnectTask, 3000);
    }

    // Nio协议
    //==================================================================================================================

    /**
     * 创建长连接配置
     */
    public abstract MessageConfig createConfig();

    /**
     * Left empty: a failure alone never schedules a reconnect, only onDisconnected does.
     */
    @Override
    public void onFailure(Throwable cause)
    {
    }

    // 只需要在连接断开的时候重连就行
    @Override
    public void onDisconnected()
    {
        scheduleReconnect();
    }

    // 功能性方法
    //==================================================================================================================

    // 内部断开
    private boolean manuallyDisconnected = false;

    /**
     * Shared by the TypeTwoTask and TypeThreeTask paths; with no client it does nothing, so
     * calling it twice only acts once.
     */
    private synchronized void disconnect2()
    {
        if (client != null)
        {
            // Set before closing the channel so that any disconnect callback fired by the close
            // finds it and skips the reconnect.
            manuallyDisconnected = true;

            client.closeChannel();
            // Nulling the client makes the next NamedCountTask build a fresh client with a new
            // config from createConfig.
            client = null;

            failPendingTasks();
        }
    }

    private synchronized void sendPendingTasks()
    {
        // Without a connected client the task stays queued and connect() is requested instead; it
        // is sent by a later call that finds the client connected, or failed by disconnect2.
        if (client == null || !client.isConnected())
        {
            connect();
            return;
        }

        // 正在连接就先别发
        if (client.isConnecting())
            return;

        // Drains the whole queue, handing each task to the executor, so sends run on the pool
        // rather than the calling thread.
        while (pendingTasks.size() > 0)
        {
            final KeyDerivedTask task = pendingTasks.poll();
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // Reads the field once so the null check and the send use the same client even
                    // if disconnect2 clears it meanwhile.
                    final ProtoBufSocketClient sendClient = client;
                    if (sendClient != null && task != null)
                    {
                        // 发送消息
                        NioMessageResult result = sendClient.send(NioPortoBufSocketService.this, task);

                        // 发送消息反馈广播
                        Intent resultIntent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                        resultIntent.putExtra("result", result);
                        // The result goes to the subclass-chosen result service under the extra
                        // key "result", the key NioResultService reads back.
                        resultIntent.setClass(NioPortoBufSocketService.this, getResultServiceClass());
                        startService(resultIntent);
                    }
                }
            });
        }
    }

    /**
     * Called only from disconnect2, after the client is gone; every queued task gets a failure
     * result instead of being dropped.
     */
    private synchronized void failPendingTasks()
    {
        while (pendingTasks.size() > 0)
        {
            final KeyDerivedTask task = pendingTasks.poll();

            // 执行任务并记录结果
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    NioMessageResult resultIntent = new NioMessageResult(task.getTaskId());
                    resultIntent.setSuccess(false);
                    resultIntent.setCode(-3);
                    resultIntent.setMessage("发送失败: 通道不可用，请重新初始化 Nio !");

                    Intent intent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                    intent.putExtra("result", resultIntent);
                    intent.setClass(NioPortoBufSocketService.this, getResultServiceClass());
                    startService(intent);
                }
            });
        }
    }

    /**
     * Routes by task type: a NamedCountTask connects, TypeTwoTask disconnects, TypeThreeTask
     * disconnects and stops the service, and a KeyDerivedTask is queued and a send attempted; any
     * other NioTask is ignored.
     */
    public void handleTask(@NonNull NioTask action)
    {
        if (action instanceof NamedCountTask)
        {
            if (client == null)
            {
                // The client is built once and reused across connects until disconnect2 nulls it.
                client = new ProtoBufSocketClient(createConfig());
                client.setListener(this);
                client.setMessageProvider(this);
            }
            NamedCountTask ncTask = (NamedCountTask) action;
            // Clearing the flag before connecting re-enables automatic reconnects after an earlier
            // disconnect2.
            manuallyDisconnected = false;
            // The address is name and count joined by a colon, e.g. name "a" and count 5 give
            // "a:5".
            client.connect(ncTask.getName() + ":" + ncTask.getCount());
        }
        else if (action instanceof TypeTwoTask)
        {
            disconnect2();
        }
        else if (action instanceof TypeThreeTask)
        {
            disconnect2();
            // stopSelf leads to onDestroy, which sends TypeThreeTask again; that second
            // disconnect2 finds the client already null and does nothing.
            stopSelf();
        }
        else if (action instanceof KeyDerivedTask)
        {
            pendingTasks.offer((KeyDerivedTask) action);
            sendPendingTasks();
        }
    }

}
