/*
 * Runs incoming message JSON through MessageHandlerRegistry on one background worker thread, in
 * arrival order. dispatch wraps a string in a start Intent; onStartCommand pulls it out and
 * enqueueMessage parses it and adds it to a concurrent queue. A processing flag, guarded by the
 * service's monitor, makes sure at most one worker thread drains the queue at a time, and a new
 * worker is started only when none is running.
 */
package syvelio.chat.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.chat.message.handler.MessageHandlerRegistry;
import app.jump.IntentExtras;
import app.util.StringUtils;

import runtime.thread.naming.hook.TrackedThread;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_MessageProcessorService extends Service
{
    /**
     * Shared between callers of enqueueMessage and the worker; the concurrent queue allows offers
     * while the worker polls without locking.
     */
    private ConcurrentLinkedQueue<JSONObject> messageQueue = new ConcurrentLinkedQueue<>() ;

    // 当前是否正在执行消息处理
    private boolean processing = false ;

    // 处理消息的线程
    private ProcessThread processThread ;

    // 分派意图
    public static final String ACTION_PROCESS_MESSAGE = "syvelio.im.chatkit.process.message" ;
    // 分派意图中的消息体
    public static final String EXTRA_PROCESS_OBJ = "cim_process_obj" ;

    /**
     * 分派消息
     */
    public static void dispatch(Context context , String json)
    {
        Intent intent = new Intent() ;
        intent.setAction(ACTION_PROCESS_MESSAGE) ;
        intent.putExtra(EXTRA_PROCESS_OBJ , json) ;
        intent.setClass(context , CIM_MessageProcessorService.class) ;

        context.startService(intent);
    }

    /**
     * 将字符串添加到队列中
     */
    public synchronized void enqueueMessage(String json)
    {
        // Parsing comes before queuing, so malformed JSON is logged and dropped and never reaches
        // the worker.
        try
        {
            // 把字符串转换成JSONObject
            JSONObject messageJSONObject = new JSONObject(json);

            // 将消息放入队列
            this.messageQueue.offer(messageJSONObject) ;

            // 如果线程闲着，启动线程去处理消息
            if(this.processing == false)
            {
                // The processing flag is set while still holding the lock, so a second enqueue
                // cannot start another worker before this one runs.
                this.processThread = new ProcessThread();
                this.processing = true ;
                TrackedThread.setThreadName(this.processThread, "\u200bcolorjoin.chat.services.CIM_MessageProcessorService").start();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public class ProcessThread extends Thread
    {
        public ProcessThread()
        {
            super("\u200bcolorjoin.chat.services.CIM_MessageProcessorService$ProcessThread") ;
        }

        @Override
        public void run()
        {
            // The outer loop repeats whenever a message arrives after the inner drain ends but
            // before the locked empty check.
            while (true)
            {
                while (CIM_MessageProcessorService.this.messageQueue.size() > 0)
                {
                    // Messages are handled one at a time in FIFO order on this thread, so a slow
                    // handler holds back every message behind it.
                    MessageHandlerRegistry.getInstance().dispatch(CIM_MessageProcessorService.this.messageQueue.poll());
                }

                // This empty check and the flag reset share the monitor with enqueueMessage, so a
                // message offered at the same time is either seen here or finds processing false
                // and starts a new worker; none can be left unprocessed.
                synchronized (CIM_MessageProcessorService.this)
                {
                    if (CIM_MessageProcessorService.this.messageQueue.size() == 0)
                    {
                        CIM_MessageProcessorService.this.processing = false ;
                        return ;
                    }
                }
            }
        }
    }

    /**
     * 启动服务，并解析intent
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // As in the download service, an Intent with no action throws on this call.
        if (!intent.getAction().equals(ACTION_PROCESS_MESSAGE))
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // 获取消息体
        String json = IntentExtras.getString(EXTRA_PROCESS_OBJ, intent);

        // 如果传过来的消息为空，直接返回
        if(StringUtils.isEmptyOrNull(json))
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // 将消息加入队列
        this.enqueueMessage(json) ;

        // Returns straight after queuing; the work itself runs on the worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
