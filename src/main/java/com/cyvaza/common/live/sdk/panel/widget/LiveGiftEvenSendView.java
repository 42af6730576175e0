/*
 * A gift button for repeated sending that inflates an icon, a label and a round progress bar, and
 * passes touch down, long press and release to a TouchListener. resetProgress fills the shared
 * progress value to 100 and starts an RxJava interval. Every 100 ms the interval moves progress
 * one step toward 0 (COUNT_BACK, the default) or toward 100 (COUNT) and draws it on the main
 * thread. Reaching the end calls stopProgress, which notifies the TimeReduceListener and
 * unsubscribes. Between ticks, addProgress raises the same value by 20, so taps extend the
 * countdown.
 */
package com.cyvaza.common.live.sdk.panel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.log.Logger2;

import com.cyvaza.common.live.sdk.panel.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 连击赠送礼物按钮
 * 默认反向计时，时间变少，直到变为0
 */

public class LiveGiftEvenSendView extends FrameLayout {

    private TouchListener touchListener;
    private Context context;
    private ImageView icon;
    private TextView textView;
    private LiveGiftRoundProgressBar progressBar;
    /**
     * 每次点击可以增加20的时间
     */
    private static final int touchSlop = 20;

    private ProgressType progressType = ProgressType.COUNT_BACK;
    private static final int max_progress = 100;
    /**
     * The map step computes the next value from this field and onNext writes it back, so each tick
     * continues from whatever addProgress last left here.
     */
    private int progress = max_progress;
    private Subscription subscription = null;
    private TimeReduceListener timeReduceListener;

    /**
     * Where ACTION_DOWN landed, in view coordinates, used to detect a drag of more than 20 px on
     * either axis.
     */
    private int downX;
    private int downY;
    /**
     * Stops later ACTION_MOVE events from ending the same gesture again once the drag threshold
     * has been crossed.
     */
    private boolean moved;

    public enum ProgressType {
        COUNT, // 计时
        COUNT_BACK // 倒计时
    }

    public LiveGiftEvenSendView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftEvenSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftEvenSendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.j_panel_evensend_giftsend, this, true);
        icon = contentView.findViewById(R.id.iv_live_panel_evensend);
        textView = contentView.findViewById(R.id.tv_live_main_evensend);
        progressBar = contentView.findViewById(R.id.progressbar);
        // Posted on ACTION_DOWN and removed in endTouch, so onLongPress fires only if the finger
        // stays down and within the drag threshold for the system long-press timeout.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (touchListener != null) {
                    touchListener.onLongPress();
                }

            }
        };
    }

    private Runnable longPressRunnable;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    // Example: down at (50,50), move to (71,50) gives 21 > 20, so the long press
                    // is cancelled and onTouchUp is sent before the finger lifts.
                    if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                        moved = true;
                        endTouch();
                    }
                }
                break;

        }

        // Every event is consumed here without calling super, so child views never receive
        // touches.
        return true;
    }


    /**
     * 按钮松开事件
     */
    private void endTouch() {
        Logger2.log("ACTION_endTouch");
        removeCallbacks(longPressRunnable);
        if (touchListener != null) {
            touchListener.onTouchUp();
        }
    }

    /**
     * 开始进度
     */
    private void startProgress() {
        //如果此前有任务在运行，就先停止
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Emits at once and then every 100 ms. From 100 in COUNT_BACK with no taps, progress
        // reaches 0 on the hundredth tick, about 10 seconds.
        subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long aLong) {
                if (progressType == ProgressType.COUNT) {
                    return Math.min(progress + 1, max_progress);
                } else {
                    return Math.max(progress - 1, 0);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer o) {
                        progress = o;
                        progressBar.setCurrentProgress(o);
                        if (progressType == ProgressType.COUNT) {
                            if (o == max_progress) {
                                stopProgress();
                            }
                        } else {
                            // A count that reaches 0 ends the run, which also tells the
                            // TimeReduceListener.
                            if (o == 0) {
                                stopProgress();
                            }
                        }
                    }
                });
    }

    /**
     * 增加进度
     */
    public void addProgress() {
        if (progress < 0) {
            progress = 0;
        }
        // Example: 90 + 20 gives 110, which is clamped to 100. The bar itself is only redrawn on
        // the next tick.
        progress += touchSlop;
        if (progress >= max_progress) {
            progress = max_progress;
        }

    }

    /**
     * 恢复进度，并开启进度动画
     */
    public void resetProgress() {
        progress = max_progress;
        // startProgress unsubscribes any running interval first, so repeated resets restart one
        // timer rather than stacking several.
        startProgress();
    }

    /**
     * 停止进度动画
     */
    public void stopProgress() {
        // The listener is notified before the subscription check, so end() runs on every call,
        // even when no interval is running.
        if (timeReduceListener != null) {
            timeReduceListener.end();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setCustomTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * onTouchUp is sent on up, on cancel, and on a drag past 20 px, so a dragged gesture reports
     * it twice.
     */
    public interface TouchListener {

        void onTouchDown();

        void onLongPress();

        void onTouchUp();
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTimeReduce(TimeReduceListener timeReduceListener) {
        this.timeReduceListener = timeReduceListener;
    }

    public interface TimeReduceListener {
        void end();
    }
}
