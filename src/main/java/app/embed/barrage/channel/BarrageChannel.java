/*
 * Plays one channel's barrages one at a time: enqueue adds to a queue and starts playback when
 * nothing is showing, showNext polls one item and shows it as an EmbedBarrageView, and the view's
 * dismiss callback schedules the next item 30 ms later. currentBarrage doubles as the playing
 * flag, staying set from the poll until the delayed runnable clears it. An app-state listener,
 * registered on the first enqueue, clears the queue and pauses on background and restarts playback
 * on foreground.
 */
package app.embed.barrage.channel;

import android.app.Activity;
import android.os.Handler;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.framework.MageApplication;
import syvelio.framework.activity.MageActivity;

import app.core.log.Logger2;
import lib.app.effect.embed.barrage.listener.BarrageStatusListener;
import app.embed.barrage.model.EmbedBarrage;
import app.framework.lifecycle.AppStateListener;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 通道类，控制单个区域上弹幕的播放，每个通道可以有多个弹幕，播放完成后播放队列里的下一个
 */
public class BarrageChannel {

    // App前台后台切换的回调
    private AppStateListener stateListener;

    // 通道序号
    private int level = -1;

    // 通道所在位置
    private int channelIndex = -1;

    // 是否正在播放弹幕
    private boolean busy = false;

    // 保存当前播放的弹幕对象，用于并发统计
    private EmbedBarrage currentBarrage = null;

    // 是否启用通道
    private boolean enabled = true;

    // 弹幕队列
    private ConcurrentLinkedQueue<EmbedBarrage> queue = new ConcurrentLinkedQueue<>();

    // Handler
    private Handler handler = new Handler();

    // 是否暂停播放
    private boolean paused = false;

    // 是否disabled
    private boolean disabled = false;

    /**
     * 延迟调用显示下一个
     */
    private void scheduleNext() {
        // The Handler was built with no Looper argument, so it runs on the Looper of the thread
        // that constructed this channel; clearing currentBarrage inside the runnable keeps
        // isPlaying true during the 30 ms gap, so enqueue cannot start a second view meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentBarrage = null;
                showNext();
            }
        }, 30);
    }

    /**
     * 展示下一个弹幕
     */
    private synchronized void showNext() {

        if(isPlaying())
            return;

        // 如果APP在后台显示弹幕，直接跳过逻辑处理
        if (MageApplication.isInBackground)
            return;

        // 取出一个弹幕对象，如果弹幕为null，则直接退出
        if ((currentBarrage = queue.poll()) == null)
            return;

        // From here each early exit discards the polled item: scheduleNext clears currentBarrage
        // and moves on to the next queued one, as happens with no Activity, a non-target Activity,
        // or canShow returning false.
        Activity activity = MageApplication.getCurrentActivity();
        if (activity == null) {
            scheduleNext();
            return;
        }

        if (currentBarrage.hasTargetActivities()) {
            String activityName = activity.getClass().getName();
            // 当前页面不是目标页面，丢弃该弹幕
            if (!currentBarrage.matchesActivity(activityName)) {
                scheduleNext();
                return;
            }
            // A target Activity that is already stopped ends playback: the whole queue is cleared
            // and nothing is rescheduled until a later enqueue or foreground event.
            if (activity instanceof MageActivity && ((MageActivity) activity).getLifecycleManager().getState() == mage.core.lifecycle.ActivityStateListener.STATE_STOP) {
                reset();
                currentBarrage = null;
                return;
            }
        }

        if (!currentBarrage.canShow(this)) {
            scheduleNext();
            return;
        }

        // The view gets the barrage's limit as its embed level and this channel's top offset as
        // its vertical position.
        EmbedBarrageView embedBarrageView = new EmbedBarrageView(MageApplication.getCurrentActivity());
        embedBarrageView.setEmbedLevel(currentBarrage.getLimit());
        embedBarrageView.setChannelTop(getChannelIndex());
        embedBarrageView.setBarrage(currentBarrage);
        embedBarrageView.show();

        // 播放完成后，发起下一次请求
        embedBarrageView.setBarrageStatusListener(new BarrageStatusListener() {
            @Override
            public void onDismiss(EmbedBarrage barrage) {
                if (barrage != null)
                    barrage.onDismiss();
                // Going to background while a view was showing clears the queue and leaves the
                // channel idle instead of rescheduling.
                if (MageApplication.isInBackground) {
                    BarrageChannel.this.reset();
                    currentBarrage = null;
                    return;
                }
                // 发起下一次请求
                scheduleNext();
            }

            @Override
            public void onShow(EmbedBarrageView barrageView, EmbedBarrage barrage) {
            }
        });

    }

    /**
     * 获取处于等待状态中的队列大小
     */
    public synchronized int getQueueSize() {
        return queue.size();
    }

    /**
     * 添加一个弹幕到队列，对外开放
     */
    public synchronized void enqueue(EmbedBarrage item) {

        // disable状态，会杀死所有的弹幕播放
        if (disabled) return;

        // disabled only blocks new items; anything already queued or showing carries on.
        queue.offer(item);

        // Registered once per channel and lazily, so a channel that never receives a barrage adds
        // no listener.
        if(stateListener == null){

            /* 新建一个App状态监听 */
            stateListener = new AppStateListener() {
                @Override
                public void onAppBackground() {
                    log("App进入后台");
                    // paused stops enqueue from starting playback until onAppForeground.
                    paused = true;
                    BarrageChannel.this.reset();
                }
                @Override
                public void onAppForeground() {
                    log("App回到前台");
                    paused = false;
                    // Only restarts when idle; the background handler already cleared the queue,
                    // so this picks up items enqueued while paused.
                    if(currentBarrage == null)
                        scheduleNext();
                }
            };

            ((MageApplication) MageApplication.appContext).addLifecycleListener(stateListener);

        }

        // While paused, items are queued but not played; they start when onAppForeground schedules
        // the next item.
        if(!isPlaying() && !paused)
            showNext();

    }

    /**
     * 清理弹幕队列
     */
    public void clearQueue() {
        if (queue != null && queue.size() > 0)
            queue.clear();
    }

    public int getLevel() {
        return level;
    }

    public synchronized EmbedBarrage getCurrentBarrage() {
        return currentBarrage;
    }

    public ConcurrentLinkedQueue<EmbedBarrage> getQueue() {
        return queue;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * This is the only playing flag the scheduling uses; busy is kept apart through setBusy and
     * isBusy and has no effect here.
     */
    public synchronized boolean isPlaying() {
        return currentBarrage != null;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * 通道激活状态，是否播放弹幕
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 清理通道
     */
    public void reset() {
        // Clears only waiting items; a showing view and currentBarrage are left as they are.
        clearQueue();
    }

    public void log(String text) {
        Logger2.log("EmbedLayout", "BarrageChannel : " + text);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        // Logs the channel state as a side effect, which pickChannel uses for its trace; the
        // returned string is the default Object one.
        log("Object index = " + level + " , queueSize = " + queue.size() + " , isBusy = " + isPlaying());
        return super.toString();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 通道激活状态，是否播放弹幕
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQueue(ConcurrentLinkedQueue<EmbedBarrage> queue) {
        this.queue = queue;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * 获取通道负载，计算出播放+等待的弹幕总数
     */
    public synchronized int getQueueLoad() {
        // Counts the showing item as one, so one visible plus two waiting gives 3.
        if (isPlaying()) return queue.size() + 1;
        return queue.size();
    }

}
