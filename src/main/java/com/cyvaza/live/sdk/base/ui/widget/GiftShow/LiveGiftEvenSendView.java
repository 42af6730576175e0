/*
 * Combo button for the gift panel. A touch layer reports press, long press and release to a
 * TouchListener, and a ring shows a progress value that a ticker moves one step up or down every
 * 50 ms. resetProgress fills the ring to 100 and starts the ticker, and increaseProgress raises
 * the value by 20 for the ticker to pick up. When the value reaches 0 (counting down) or 100
 * (counting up), finishProgress calls the TimeReduceListener and stops the ticker.
 */
package com.cyvaza.live.sdk.base.ui.widget.GiftShow;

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

import syvelio.mage.log.Logger;

import com.cyvaza.live.sdk.base.ui.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *  礼物的连击视图
 */

public class LiveGiftEvenSendView extends FrameLayout {

    public interface TimeReduceListener {
        void onTimeReduce();
    }

    public interface TouchListener {

        void onPress();

        void onLongPress();

        void onRelease();

    }

    // 进度枚举
    public enum ProgressType{
        // 次数累加
        COUNT,
        // 次数递减
        COUNT_BACK
    }

    private Context context;
    private ImageView backgroundView; //显示区域的视图
    private TextView contentView;   //显示区域的文案
    private LiveGiftRoundProgressBar progressBar;  //进度环
    private Subscription progressSubscription;  //Rx订阅的定时发射进度对象

    private ProgressType progressType = ProgressType.COUNT_BACK; //默认初始化状态向后计数
    /**
     * Shared between the ticker, which reads it to compute the next step and writes each shown
     * step back, and increaseProgress.
     */
    private int progress = 100; //进度初始值
    private static final int MAX_PROGRESS = 100;    //最大值固定默认100

    private TouchListener touchListener;
    private TimeReduceListener timeReduceListener;

    private Runnable longPressRunnable; //执行等待超时的长按动作的回调
    private int downX;
    private int downY;
    private boolean moved; //是否已经移动来判断长按还是单击
    /**
     * Measured in raw pixels, not dp, on each axis from the down point.
     */
    private static final int TOUCH_SLOP = 20; //触摸事件的最小灵敏度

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
        View view = LayoutInflater.from(context).inflate(R.layout.live_ui_base_gift_panel_even_send_view, this, true);
        backgroundView = (ImageView) view.findViewById(R.id.iv_bg_live_gift_panel);
        contentView = (TextView) view.findViewById(R.id.tv_content_live_gift_panel);
        progressBar = (LiveGiftRoundProgressBar) view.findViewById(R.id.pb_live_gift_panel);

        // Posted on each down and removed on up, cancel or a move past the slop, so onLongPress
        // fires only when the finger stays put for the system long-press timeout.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (touchListener != null)
                    touchListener.onLongPress();
            }
        };
    }

    public void setTextColor(int color) {
        if (contentView != null)
            contentView.setTextColor(color);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                moved = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout()); //在指定的毫秒数后将longPressRunnable Runnable添加到消息队列中
                if (touchListener != null) {
                    touchListener.onPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                break;
            case MotionEvent.ACTION_MOVE:
                // moved makes this slop check act once per gesture. After it, an UP or CANCEL
                // calls cancelPress again, so such a gesture reaches onRelease twice.
                if (!moved && (Math.abs(downX - curX) > TOUCH_SLOP || Math.abs(downY - curY) > TOUCH_SLOP)) {
                    moved = true;
                    cancelPress();
                }
                break;
        }
        // Returning true for every event without calling super keeps the whole gesture here, so
        // child views never receive touch events.
        return true;
    }

    /**
     * Removing a long press that has already run does nothing, so a release still follows a long
     * press.
     */
    private void cancelPress() {
        Logger.log("ACTION_endTouch");
        removeCallbacks(longPressRunnable);
        if (touchListener != null) {
            touchListener.onRelease();
        }
    }

    /**
     * 对外提供方法重置进度
     */
    public void resetProgress() {
        // Refills to the maximum before restarting, so in COUNT_BACK the ring drains from 100 to 0
        // again.
        progress = MAX_PROGRESS;
        startProgress();
    }

    /**
     *          开启进度,开启后订阅的进度从无到有或从有到无转换,按interval的时间间隔，由开始的进度累加或递减到结束的进度
     */
    private void startProgress() {
        // Drops any running ticker first, so only one interval changes progress at a time.
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
            progressSubscription = null;
        }
        // Ticks begin at once and repeat every 50 ms, one step each; draining from 100 to 0 takes
        // about 100 ticks, roughly five seconds.
        progressSubscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS) //数据序列发射的间隔时间是50毫秒
                .map(new Func1<Long, Integer>() {  //根据是计数还是递减
                    @Override
                    public Integer call(Long aLong) {
                        // Clamping keeps the value within 0..100 even if ticks continue past the
                        // end.
                        if (progressType == ProgressType.COUNT) { //当为计数累加时
                            return Math.min(progress + 1, MAX_PROGRESS);  //每递增的条进度值为1,结束的递增的最大值也就是最大进度值MAX_PROGRESS(100)
                        } else { //否则为计数递减时
                            return Math.max(progress - 1, 0); //递减的结束位置也就是后退的结束位置是0,最小值为0%的进度
                        }
                    }
                }) //将细分的进度捕获到进度值progress中并返回具体的值
                .subscribeOn(Schedulers.io()) //指定示例中的 Observer 的调度器，在 工作线程 中进行。
                .observeOn(AndroidSchedulers.mainThread()) //指定了示例中 subscribe() 的调度器，在主线程中执行。
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onNext(Integer value) {
                        applyProgress(value);
                    }

                    private void applyProgress(Integer p) {
                        // Written back here, so the next tick steps from the shown value and
                        // increaseProgress adds to it.
                        progress = p;
                        progressBar.setCurrentProgress(p);  //对相应进度做相应显示
                        if (progressType == ProgressType.COUNT) {   //当累加进度时
                            //增加到100%满值的时候触发
                            if (p == MAX_PROGRESS)
                                finishProgress();
                        } else {
                            //递减到0的时候触发
                            if (p == 0)
                                finishProgress();
                        }
                    }
                });
    }

    public void finishProgress() {
        // When reached from the ticker, this runs on the main thread, and the listener is told
        // before the subscription ends.
        if (timeReduceListener != null) {
            timeReduceListener.onTimeReduce();
        }
        if (progressSubscription != null && !progressSubscription.isUnsubscribed())
            progressSubscription.unsubscribe();
    }

    /**
     * 对外提供的设置自定义触摸监听的方法
     */
    public void setCustomTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setTimeReduce(TimeReduceListener listener) {
        timeReduceListener = listener;
    }

    /**
     * 用于点击后的连击进度添加，每点击一次提升进度值，直至100%上限
     */
    public void increaseProgress() {

        // Example: 90 becomes 110 and is capped to 100; 35 becomes 55, which adds about one second
        // of count-down at one step per 50 ms.
        if (progress < 0) {
            progress = 0;
        }
        // Only the value changes here; the ring shows it on the ticker's next step, and if the
        // ticker has stopped nothing redraws until resetProgress.
        progress += 20;

        if (progress >= MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }


    }
}
