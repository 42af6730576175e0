/*
 * Runs one-second countdowns in a background thread and reports each tick by broadcast.
 * startCountDown sends a bean to the service by intent, and onStartCommand stores it in a static
 * map keyed by the bean's action, starting a worker thread if none is running. The thread ticks
 * every bean each second, broadcasts it under its own action, and drops it when tick reports
 * completion. The service stops itself once the map is empty. cancelCountDown removes an entry
 * directly from the shared map.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveCountDownBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 倒计时服务
 * */
public class HNLiveCountDownService extends Service {

    /**
     * The class's fully qualified name, checked in onStartCommand so only intents from
     * startCountDown are handled.
     */
    public static final String ACTION_COUNT_DOWN = HNLiveCountDownService.class.getName();

    /**
     * A null context or bean is ignored. The bean travels as a Serializable extra named
     * "CountDownBean".
     */
    public static void startCountDown(Context context, LiveCountDownBean countDownBean) {
        if (context == null || countDownBean == null) {
            return;
        }
        Intent intent = new Intent(context, HNLiveCountDownService.class);
        intent.putExtra("CountDownBean", countDownBean);
        intent.setAction(ACTION_COUNT_DOWN);
        context.startService(intent);
    }

    /**
     * Works on the static map without a service instance. Removing one entry whose value equals
     * the bean means the worker thread never ticks it again.
     */
    public static void cancelCountDown(LiveCountDownBean countDownBean) {
        if (countDownBean == null) {
            return;
        }
        if (countDownMap.containsValue(countDownBean)) {
            countDownMap.values().remove(countDownBean);
        }
    }

    /**
     * 进行中的倒计时
     * key: 倒计时的action
     */
    private static Map<String, LiveCountDownBean> countDownMap = new ConcurrentHashMap<>();

    /**
     * Set to null when the loop ends, so the next start creates a fresh thread.
     */
    private CountDownThread countDownThread = null;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!StringUtils.isEmpty(action) && ACTION_COUNT_DOWN.equals(action)) {
                LiveCountDownBean countDownBean = (LiveCountDownBean) intent.getSerializableExtra("CountDownBean");
                // Rejects a missing bean, a bean without an action, or one equal to a running
                // bean. A different bean with the same action replaces the old entry through put.
                if (countDownBean == null
                        || StringUtils.isEmpty(countDownBean.getAction())
                        || countDownMap.containsValue(countDownBean)) {
                    return super.onStartCommand(intent, flags, startId);
                }
                countDownMap.put(countDownBean.getAction(), countDownBean);
                if (countDownThread == null) {
                    countDownThread = new CountDownThread();
                    countDownThread.start();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private class CountDownThread extends Thread {
        @Override
        public void run() {
            // The loop exits once the map is empty, then the thread clears the field and stops the
            // service.
            while (countDownMap.size() > 0) {
                try {
                    // Each pass waits one second and then handles every bean, so the real interval
                    // is slightly more than a second.
                    sleep(1000);
                    Set<String> keySets = countDownMap.keySet();
                    Iterator<String> iterator = keySets.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Can be null when cancelCountDown removed the key after the iterator
                        // returned it.
                        LiveCountDownBean countDownBean = countDownMap.get(key);
                        // 已被取消的倒计时
                        if (countDownBean == null) {
                            continue;
                        }
                        // The broadcast goes out on every tick, including the one that returns
                        // true, so receivers see the final state before the entry is removed.
                        boolean ret = countDownBean.tick();
                        sendCountDownBroadcast(countDownBean);
                        if (ret) {
                            iterator.remove();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            countDownThread = null;
            stopSelf();
        }
    }

    /**
     * Receivers must register for the bean's action string. The bean is attached under the extra
     * "bean".
     */
    public void sendCountDownBroadcast(LiveCountDownBean countDownBean) {
        Intent intent = new Intent(countDownBean.getAction());
        intent.putExtra("bean", countDownBean);
        sendBroadcast(intent);
    }

}
