/*
 * Counts down live-room red packets once a second inside a started service. startCountDown passes
 * a bean by intent, and onStartCommand stores it in the shared static map under its action,
 * starting the worker thread if none is running. Each round the thread ticks and broadcasts every
 * bean and drops those whose tick returns true. cancelCountDown and clearCountDowns change the
 * same map from other threads, and once the map is empty the thread clears its field and stops the
 * service.
 */
package com.cyvaza.live.sdk.base.ui.liveredpacket.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveCountDownBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直播间红包倒计时Service
 */
public class JYLiveRedPacketCountDownService extends Service {

    /**
     * 存放所有倒计时中的红包，倒计时结束后要将对应的类从Map中移除
     */
    private static Map<String, LiveCountDownBean> countDownBeans = new ConcurrentHashMap<>();

    /**
     * 倒计时服务的Action
     */
    public static final String actionCountDown = JYLiveRedPacketCountDownService.class.getName();

    /**
     * 倒计时线程
     */
    private CountDownThread countDownThread = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null){

            String action = intent.getAction();
            if (StringUtils.isEmpty(action)){
                return super.onStartCommand(intent, flags, startId);
            }

            if (actionCountDown.equals(action)){

                LiveCountDownBean bean = (LiveCountDownBean) intent.getSerializableExtra("CountDownBean");
                // A missing bean, or one without an action, is ignored, because the action is both
                // the map key and the broadcast action.
                if (bean == null || StringUtils.isEmpty(bean.getAction())){
                    return super.onStartCommand(intent, flags, startId);
                }

                // A bean equal to one already counting is not added again, while a different bean
                // with the same action replaces the earlier entry at the put below.
                if (countDownBeans.containsValue(bean)){
                    return super.onStartCommand(intent, flags, startId);
                }

                countDownBeans.put(bean.getAction(), bean);

                // Only one worker runs at a time; later beans simply join the map that the running
                // thread already iterates.
                if (countDownThread == null){
                    countDownThread = new CountDownThread();
                    countDownThread.start();
                }

            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送红包变化广播
     *
     * @param bean
     */
    public void sendCountDownBroadcast(LiveCountDownBean bean){
        // Receivers listen on the bean's own action and read the bean back from the "bean" extra.
        Intent intent = new Intent(bean.getAction());
        intent.putExtra("bean", bean);
        sendBroadcast(intent);
    }

    /**
     * 启动红包倒计时服务
     *
     * @param context
     * @param bean
     */
    public static void startCountDown(Context context, LiveCountDownBean bean){

        if (context == null || bean == null){
            return;
        }

        Intent intent = new Intent(context, JYLiveRedPacketCountDownService.class);
        intent.putExtra("CountDownBean", bean);
        intent.setAction(actionCountDown);
        context.startService(intent);
    }

    /**
     * 取消红包的倒计时就是从Map中移除
     * @param bean
     */
    public static void cancelCountDown(LiveCountDownBean bean){

        if (bean == null){
            return;
        }

        // 如果在Map中，从Map中移除
        if (countDownBeans.containsValue(bean)){
            // Removes one entry equal to the bean; a round already under way may still tick it
            // once, and later rounds no longer see it.
            countDownBeans.values().remove(bean);
        }

    }

    /**
     * 清除倒计时
     */
    public static void clearCountDowns() {
        // With the map empty, the worker's loop ends after its current round and the service stops
        // itself.
        countDownBeans.clear();
    }

    private class CountDownThread extends Thread {

        private long startTime = 0;
        private long endTime = 0;

        private long lastTime = 0;
        private long elapsed = 0;

        /**
         * 倒计时线程的执行体
         */
        @Override
        public void run() {

            // 有倒计时的红包，Map不为空
            while (countDownBeans.size() > 0) {

                try {
                    // Subtracting the last round's work keeps rounds about 1000 ms apart: if
                    // ticking and broadcasting took 30 ms, elapsed is 30 and the thread sleeps
                    // 970; at 1000 ms or more it does not sleep at all.
                    long sleep = 1000 - elapsed;
                    if (sleep > 0) {
                        sleep(sleep);
                    }

                    lastTime = System.currentTimeMillis();

                    // 执行到这里，距上一轮开始约过了1000毫秒
                    Iterator<String> iterator = countDownBeans.keySet().iterator();
                    while (iterator.hasNext()) {

                        // 获取当前的Bean，如果Bean为null，既移除掉
                        String key = iterator.next();
                        // The value can be null when another thread removed the key after the
                        // iterator returned it, and such a key is just dropped.
                        LiveCountDownBean bean = countDownBeans.get(key);
                        boolean needRemove = false;
                        if (bean == null) {
                            needRemove = true;
                        } else {
                            needRemove = bean.tick();
                        }

                        // 发送广播
                        if (bean != null) {
                            // The bean is broadcast on its final tick too, so receivers see the
                            // finished state before it is removed.
                            sendCountDownBroadcast(bean);
                        }

                        // 如果时间到了，从记录中移除
                        if (needRemove) {
                            iterator.remove();
                        }
                    }

                    elapsed = System.currentTimeMillis() - lastTime;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // Clearing the field lets the next onStartCommand start a new worker.
            countDownThread = null;
            stopSelf();

        }
    }

}
