/*
 * Runs on the main looper and passes each message to the listener's onTimeout and then its
 * onHandleMessage. This happens only while both weakly held objects are still reachable and the
 * Activity is not finishing.
 */
package com.cyvaza.courtship.lib.framework.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvaza.courtship.lib.framework.listener.OnLiveEventListener;

import java.lang.ref.WeakReference;

/**
 * 描述：主线程上的定时消息：到期时交给页面（OnLiveEventListener.onTimeout / onHandleMessage）。
 * 只持有页面的弱引用；页面已关闭时消息被丢弃。
 */
public class TimeoutHandler extends Handler {

    /**
     * Held weakly so that a delayed message waiting in the queue does not keep a closed page in
     * memory.
     */
    private final WeakReference<Activity> activityRef;

    private final WeakReference<OnLiveEventListener> listenerRef;

    public TimeoutHandler(Activity activity, OnLiveEventListener listener) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        OnLiveEventListener listener = listenerRef.get();
        if (listener == null || activity == null || activity.isFinishing()) {
            return;
        }
        listener.onTimeout(msg);
        listener.onHandleMessage(msg);
    }
}
