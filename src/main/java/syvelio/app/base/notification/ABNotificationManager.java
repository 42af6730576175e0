/*
 * Queues notices that arrive through startService and rebroadcasts them one at a time from a
 * background thread with LocalBroadcastManager. After each broadcast the thread pauses for the
 * notice's total duration plus 30 ms, so receivers can show the notices in turn. sendNotice starts
 * the service with the add action, onStartCommand pulls the notice out of the intent and enqueues
 * it, and startWorker launches a worker thread unless one is already running. The running flag,
 * set and cleared under the service's monitor, keeps a single worker draining the queue at a time.
 */
package syvelio.app.base.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.notification.inner.ABNotice;

import com.didiglobal.booster.instrument.ShadowThread;

import app.util.StringUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ABNotificationManager extends Service
{
    public static final String ACTION_ADD_NOTE = "syvelio.app.inner.note.add";

    /**
     * Written from onStartCommand on one thread and drained by the worker thread on another, hence
     * a concurrent queue.
     */
    private ConcurrentLinkedQueue<ABNotice> noticeQueue = new ConcurrentLinkedQueue<>();

    private boolean running = false;

    private synchronized void startWorker()
    {
        if (running) return;
        running = true;

        worker = new Thread("\u200bcolorjoin.app.base.notification.ABNotificationManager$1")
        {
            @Override
            public void run()
            {
                super.run();

                running = true;

                ABNotice notice;
                // With the default 1000 ms display time, a notice that still has others waiting
                // behind it switches to its short time and a lone one to its long time; with
                // defaults, a lone notice becomes 200 + 200 + 2000 and the worker waits 2430 ms.
                while ((notice = noticeQueue.poll()) != null)
                {
                    // 停留时间为默认值1000时，根据队列情况选择短或长停留时间
                    if (notice.getDisplayDuration() == 1000 && noticeQueue.size() > 0)
                    {
                        // 队列中还有待显示的通知，使用短停留时间
                        notice.useShortDuration();
                    }
                    else if (notice.getDisplayDuration() == 1000 && noticeQueue.size() == 0)
                    {
                        notice.useLongDuration();
                    }

                    // The notice's target package string is used as the broadcast action, so
                    // receivers must register for exactly that string.
                    final Intent intent = new Intent(notice.getTargetPackage());
                    intent.putExtra("ab_inner_note", notice);
                    LocalBroadcastManager.getInstance(ABNotificationManager.this).sendBroadcast(intent);

                    final long totalDuration = notice.getTotalDuration() + 30;
                    try
                    {
                        // An interrupt only cuts this wait short; the loop goes on to the next
                        // notice.
                        Thread.sleep(totalDuration);
                    }
                    catch(InterruptedException interruptedException)
                    {
                        interruptedException.printStackTrace();
                    }
                }

                // Without this re-check, a notice offered after poll returned null but before
                // running is cleared would stay queued; calling startWorker here works because
                // Java monitors are reentrant and this thread already holds the same one.
                synchronized (ABNotificationManager.this)
                {
                    running  = false;
                    if (!noticeQueue.isEmpty()) startWorker();
                }
            }
        };

        ShadowThread.setThreadName(worker, "\u200bcolorjoin.app.base.notification.ABNotificationManager").start();
    }

    private void enqueue(final ABNotice item)
    {
        noticeQueue.offer(item);
        startWorker();
    }

    /**
     * Static entry point that routes the notice through startService, so the queue always lives
     * inside the running service.
     */
    public static void sendNotice(Context context, ABNotice notice)
    {
        // 上下文或通知为空时不发送
        if(context == null || notice == null)
            return;

        // 将数据都装填好
        final Intent intent = new Intent(ACTION_ADD_NOTE);
        intent.putExtra("ab_inner_note", notice);
        intent.setClass(context, ABNotificationManager.class);
        context.startService(intent);
    }

    private Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // 如果Intent为空，那就是系统试图重新启动这个Service
        if(intent == null)
        // 那么这里就不再做什么事
            return super.onStartCommand(intent, flags, startId);

        // Intent不为空，请再验证它的Action是否为空
        if(StringUtils.isEmptyOrNull(intent.getAction()))
            // 如果Action也为空，这个请求不明所云，可以直接丢弃了
            return super.onStartCommand(intent, flags, startId);

        // Action为添加数据
        if(intent.getAction().equals(ACTION_ADD_NOTE))
        {
            // The notice travels as a Serializable extra, so onStartCommand works with a
            // deserialized copy.
            final ABNotice note = (ABNotice)intent.getSerializableExtra("ab_inner_note");
            if(note != null)
                enqueue(note);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
