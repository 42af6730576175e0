/*
 * Started Service that keeps a static map of counters keyed by action string and ticks them all
 * once a second on a single background thread. Callers send a CountDownBean through startService;
 * onStartCommand registers it if its action is new and starts the thread when none is running. On
 * each pass the thread ticks every bean, broadcasts it under the bean's own action, and drops
 * finished beans. When the map is empty the thread clears the shared reference under the class
 * lock and stops the service, so a later start creates a fresh thread.
 */
package syvelio.mage.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syvelio.mage.service.bean.CountDownBean;

import app.util.AppUtils;
import app.util.StringUtils;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时倒计时工具
 */
public class MageCountDownService extends Service
{
    /**
     * The class name serves as the intent action, and onStartCommand ignores intents that carry
     * any other action.
     */
    public static final String ACTION = MageCountDownService.class.getName();

    /**
     * Shared by the service and its thread and keyed by the bean's action, so at most one bean per
     * action exists. ConcurrentHashMap lets the thread iterate while new beans are put.
     */
    private static Map countDownBeans = new ConcurrentHashMap<>();

    public static Map getCountDownBeans()
    {
        return countDownBeans;
    }

    /**
     * At most one ticking thread exists. It is read and replaced only while holding the
     * MageCountDownService.class lock.
     */
    private static RecountThread recountThread = null;

    public static RecountThread setRecountThread(RecountThread thread)
    {
        recountThread = thread;
        return recountThread;
    }

    /**
     * 取到当前的某个倒计时Bean
     */
    public static CountDownBean getCountDownBean(String action)
    {
        // Returns null for an empty action or an unknown one, otherwise the registered bean
        // itself.
        if (StringUtils.isEmptyOrNull(action))
            return null;

        if (countDownBeans.containsKey(action))
            return (CountDownBean) countDownBeans.get(action);

        return null;
    }

    public static boolean hasCountDownBean(String action)
    {
        return countDownBeans.containsKey(action);
    }

    public static void removeCountDownBean(CountDownBean countDownBean)
    {
        // Removing an unregistered bean, or null, does nothing. Once the map empties, the thread
        // ends after its current pass.
        if (countDownBean != null && countDownBeans.containsKey(countDownBean.getAction()))
            countDownBeans.remove(countDownBean.getAction());
    }


    /**
     * 启动一个倒计时工具：
     * 传进来的参数必须在CountDownBean的外部建造者Builder里设置好对等的option
     *
     * @param context
     * @param countDownBean
     */
    public static void startCountDown(Context context, CountDownBean countDownBean)
    {
        // justOne is false here, so a new bean is only registered and gets its first broadcast
        // after the first tick.
        sendStartIntent(context, countDownBean, false);
    }

    // 发动静，启动计时
    public static void sendStartIntent(Context context, CountDownBean countDownBean, boolean justOne)
    {
        // Silently does nothing for a null or invalid context, or a null bean.
        if (context == null || countDownBean == null || AppUtils.isInvalidContext(context))
            return;

        Intent intent = new Intent(context, MageCountDownService.class);
        intent.setAction(MageCountDownService.ACTION);
        // These extra keys must match the ones read in onStartCommand.
        intent.putExtra("CountDownBean", countDownBean);
        intent.putExtra("now", justOne);

        context.startService(intent);
    }

    /**
     * 给外部发送倒计时广播
     */
    public void broadcastCountDown(CountDownBean countDownBean)
    {
        // Receivers subscribe to the bean's action string; the extra carries the serialized bean
        // with its current count.
        Intent intent = new Intent(countDownBean.getAction());
        intent.putExtra("bean", countDownBean);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Returns the superclass result on every path, including rejected intents.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // 启动参数
        if (intent != null)
        {
            // Action参数，必须要有
            String action = intent.getAction();

            // 如果Action设置有误
            if (StringUtils.isEmptyOrNull(action) || !MageCountDownService.ACTION.equals(action))
                return super.onStartCommand(intent, flags, startId);

            // CountDownBean参数：必须要有
            CountDownBean countDownBean = (CountDownBean) intent.getSerializableExtra("CountDownBean");

            // 如果传过来的CountDownBean找不到，或者是没action参数，不干
            if (countDownBean == null || StringUtils.isEmptyOrNull(countDownBean.getAction()))
                return super.onStartCommand(intent, flags, startId);

            // 如果还没有这个countDownBean，就把它加进来
            if (!countDownBeans.containsKey(countDownBean.getAction()))
            {
                // If the action is already registered, the existing bean is kept and the new one
                // is dropped, so its settings do not take effect.
                countDownBeans.put(countDownBean.getAction(), countDownBean);

                // When "now" is true, the new bean is broadcast at once with its starting count,
                // before any tick.
                if (intent.getBooleanExtra("now", false))
                    broadcastCountDown(countDownBean);
            }

            // 启动后台计时
            synchronized (MageCountDownService.class)
            {
                // Pairs with stillCounting: both run under the same lock, so a thread that is
                // exiting has already cleared the reference and a new one is started.
                if (recountThread == null)
                {
                    recountThread = new RecountThread();
                    ShadowThread.setThreadName(recountThread, "\u200bcolorjoin.mage.service.MageCountDownService").start();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 内部重新计算的计时线程
     */
    public class RecountThread extends Thread
    {
        private RecountThread()
        {
            super("\u200bcolorjoin.mage.service.MageCountDownService$RecountThread");
        }

        private long elapsed = 0;
        private long loopStart = 0;
        private long loopEnd = 0;
        private long interval = 1000;

        /**
         * The check and the reset are atomic under the class lock. Returning false ends run(), and
         * the service then stops itself.
         */
        private boolean stillCounting()
        {
            synchronized (MageCountDownService.class)
            {
                if (getCountDownBeans().size() > 0)
                    return true;
                MageCountDownService.setRecountThread(null);
                return false;
            }
        }

        @Override
        public void run()
        {
            while (stillCounting())
            {
                try
                {
                    // Compensates for the time spent on work. If the last pass took 30 ms, the
                    // next sleep is 970 ms, keeping ticks close to one second apart. On the first
                    // pass elapsed is 0, so the sleep stays 1000.
                    if (elapsed > 0)
                        interval = 1000 - elapsed;

                    // If a pass took 1000 ms or more, interval is zero or negative and the next
                    // pass runs at once without sleeping.
                    if (interval > 0)
                        Thread.sleep(interval);

                    loopStart = System.currentTimeMillis();

                    for (Iterator iterator = getCountDownBeans().keySet().iterator(); iterator.hasNext(); )
                    {
                        String key = (String) iterator.next();

                        CountDownBean countDownBean = (CountDownBean) MageCountDownService.getCountDownBeans().get(key);
                        // Skips keys removed by removeCountDownBean between the key read and this
                        // get.
                        if (countDownBean == null)
                            continue;

                        // A finished bean is still broadcast once, so receivers see its final
                        // state before it is removed.
                        boolean isFinished = countDownBean.tick();

                        broadcastCountDown(countDownBean);

                        if (isFinished)
                            iterator.remove();
                    }

                    // 记录循环完毕的时间，计算循环消耗的时间
                    loopEnd = System.currentTimeMillis();
                    elapsed = loopEnd - loopStart;
                } catch (InterruptedException e)
                {
                    // An interrupt is only logged; the loop continues while beans remain.
                    e.printStackTrace();
                }
            }

            // Runs only after stillCounting has found the map empty and cleared the thread
            // reference.
            MageCountDownService.this.stopSelf();
        }
    }
}
