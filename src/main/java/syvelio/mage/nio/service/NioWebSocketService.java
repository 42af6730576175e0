/*
 * Runs a WebSocket client inside a Service with the same intents and task types as the other
 * socket services. dispatchTask builds the client on the first connect task and queues messages;
 * sendPendingTasks sends them on a thread pool only when the channel is active, not connecting and
 * ready, which onReset sets and onDisconnected clears. disconnect2 closes the client and reports
 * every queued message as failed through the result service.
 */
package syvelio.mage.nio.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioTask;

import e.e.n.socket.WebSocketClient2;
import net.evberex.ConnectionListener;
import net.evberex.NameProvider;
import app.net.nio.NamedCountTask;
import app.net.nio.TypeThreeTask;
import app.net.nio.TypeTwoTask;
import app.net.nio.KeyDerivedTask;
import nio.cache.MessageCache;
import e.e.n.log.SocketLog;
import net.torranor.DefaultConfig;

import lib.thread.pool.util.ThreadPools;

import io.netty.handler.codec.http.HttpHeaders;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

/**
 * Is passed to the client as both its connection listener and its heartbeat.
 */
public abstract class NioWebSocketService extends NioAbstractService implements ConnectionListener, NameProvider
{

    // 实现网络的通道
    private WebSocketClient2 client;

    // 用于执行Socket线程的线程池
    private ExecutorService executor = ThreadPools.newExecutor("\u200bcolorjoin.mage.nio.service.NioWebSocketService");

    // 待发送的消息队列
    private ConcurrentLinkedQueue<KeyDerivedTask> pendingTasks = new ConcurrentLinkedQueue<>();

    // 标识是否准备好了
    private boolean ready = false;


    // 子类必须实现的方法
    //==================================================================================================================

    // 创建Websocket的配置对象
    public abstract DefaultConfig createListener();

    // 创建头
    public abstract HttpHeaders createHeaders();


    // 必须实现的方法
    //==================================================================================================================

    @Override
    public void onDisconnected()
    {
        // Clearing ready keeps new messages queued until the next onReset, even if the channel
        // still looks active.
        ready = false;
    }

    @Override
    public void onReset()
    {
        ready = true;
        // onReset is where queued messages leave: it marks the client ready and drains the queue.
        sendPendingTasks();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    // 功能性方法
    //==================================================================================================================

    private synchronized void disconnect2()
    {
        // No manual-disconnect flag exists here, so closing only clears the client and fails
        // queued messages; nothing schedules a reconnect in this class.
        if (client != null)
        {
            client.closeChannel();
            client = null;
            failPendingTasks();
        }
    }

    private synchronized void sendPendingTasks()
    {
        // An inactive or missing channel only requests connect() and keeps the tasks queued;
        // onReset resends them later.
        if (client == null || !client.isChannelActive())
        {
            connect();
            return;
        }

        // 正在连接就先别发
        if (client.isConnecting())
            return;

        // 如果还没准备好，就先别发
        if (!ready)
            return;

        // Each queued task is handed to the executor; the runnable re-reads client into a local so
        // the null check and send use one object.
        while (pendingTasks.size() > 0)
        {
            final KeyDerivedTask task = pendingTasks.poll();
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    final WebSocketClient2 current = client;
                    if (current != null && task != null)
                    {
                        // 发送消息
                        NioMessageResult result = current.send(NioWebSocketService.this, task);

                        // 发送消息反馈广播
                        Intent resultIntent = new Intent(NioResultService.ACTION_MESSAGE_RESULT);
                        resultIntent.putExtra("result", result);
                        resultIntent.setClass(NioWebSocketService.this, getResultServiceClass());
                        // Results go to the subclass's result service under the "result" key that
                        // NioResultService reads.
                        startService(resultIntent);
                    }
                }
            });
        }
    }

    /**
     * Only called from disconnect2; each queued message gets a result with success false and code
     * -3.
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
                    intent.setClass(NioWebSocketService.this, getResultServiceClass());
                    startService(intent);
                }
            });
        }
    }

    // n.io 接受到的消息
    //==================================================================================================================

    // 执行service相关任务
    public void dispatchTask(@NonNull NioTask task)
    {
        // Type dispatch mirrors the protocol-buffer service: connect, disconnect, disconnect and
        // stop, or queue and try to send.
        if (task instanceof NamedCountTask)
        {
            if (client == null)
            {
                // Built once with config, listener, headers and heartbeat; reused until
                // disconnect2 nulls it.
                client = new WebSocketClient2(createListener());
                client.setListener(this);
                client.setHeaders(createHeaders());
                client.setHeartbeat(this);
            }
            NamedCountTask ncTask = (NamedCountTask) task;
            // Name and count are joined with a colon, e.g. "a" and 5 give "a:5".
            client.connect(ncTask.getName() + ":" + ncTask.getCount());
        }
        else if (task instanceof TypeTwoTask)
        {
            disconnect2();
        }
        else if (task instanceof TypeThreeTask)
        {
            disconnect2();
            // This class defines no onDestroy, so the client is closed here and by TypeTwoTask
            // only.
            stopSelf();
        }
        else if (task instanceof KeyDerivedTask)
        {
            pendingTasks.offer((KeyDerivedTask) task);
            sendPendingTasks();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals(NioSocketService.ACTION_CONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
                // connect() is supplied by the subclass; this branch does not itself create the
                // client, which dispatchTask does for a NamedCountTask.
                connect();
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_SEND))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_SEND");
                String messageId = intent.getStringExtra(NioSocketService.EXTRA_MESSAGE_ID);
                KeyDerivedTask message = MessageCache.getById(messageId);
                // Unknown IDs are skipped with no result sent.
                if (message != null)
                    dispatchTask(message);
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_DISCONNECT))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
                disconnect();
            }
            else if (intent.getAction().equals(NioSocketService.ACTION_DESTROY))
            {
                SocketLog.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
                // Destroy goes through TypeThreeTask, so the client is closed and queued messages
                // failed before stopSelf.
                dispatchTask(new TypeThreeTask());
            }
        }
        return START_STICKY;
    }

}
