/*
 * Drives the countdown widget on a dynamic page. A count-up timer runs in MageCountDownService,
 * and the receiver treats each broadcast with the timer's action as one second, advancing the
 * TaskState held by the view circle by circle. When the last circle fills, the round is marked
 * claimable and RoundInfoController is asked for the next round; its result code 10, 15 or 20
 * decides whether a new task is shown or the widget stops. Results are applied only after
 * setStatus gives a non-zero value, and release removes the timer and the receiver.
 */
package app.newuser.redpacket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

import com.cyvaza.live.flowers.framework.element.view.FSDynamicRedPacketView;

import app.ui.util.ToastUtils;
import app.redpacket.callback.RoundInfoCallback;
import flower.model.TaskInfo;
import flower.model.TaskState;

import app.util.ActivityUtils;

/**
 * 类说明：逻辑控制
 **/
public class DynamicRedPacketController {
    // 上下文
    private Activity activity;
    // TAG
    private static final String TAG = "DynamicRedPacket";

    // 信息请求
    private RoundInfoController roundController;

    private FSDynamicRedPacketView view;

    //动态页面是否显示的状态 0 未显示
    private int status = 0;
    private CountDownBean countDownBean;

    // 停留时间戳
    private long stayTime = 0L;

    // 停留后累计停止的秒数
    private long elapsedSeconds = 0L;

    /**
     * The receiver is registered before the timer starts, so it is in place for the first tick.
     * The returned bean is kept so that release can remove the same timer.
     */
    public DynamicRedPacketController(FSDynamicRedPacketView fsDynamicRedPacketView, Activity activity) {
        this.activity = activity;
        this.view = fsDynamicRedPacketView;
        //初始化重置，视图为隐藏状态，任务为默认状态
        resetView();
        // 注册计时器与停留时长广播
        registerStayReceiver(activity);
        //初始化信息请求回调接口，获取动态中红包的基本信息
        initRoundController();
        //开始计时
        countDownBean = startCountDown(activity, "action_dynamic_red_packet_count_down");
    }

    /**
     * Clears the finished flag so the next tick advances progress again; does nothing without a
     * view or task.
     */
    public void pauseTask() {
        // 任务已停止计时时，恢复计时
        if (view != null && view.getTask() != null) {
            TaskState task = view.getTask();
            if (task.isFinished()) {
                //Task任务继续计时
                task.setFinished(false);
            }
        }
    }

    /**
     * Sets the finished flag so ticks stop advancing progress. While stayTime is 0, the receiver's
     * idle branch can clear it again on a later tick unless the round is complete.
     */
    public void resumeTask() {
        // 任务正在计时时，停止计时
        if (view != null && view.getTask() != null) {
            TaskState task = view.getTask();
            if (!task.isFinished()) {
                //Task任务停止计时
                task.setFinished(true);
            }
        }
    }

    // 计时器与停留时长的广播接收器
    private BroadcastReceiver countDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || activity == null || view == null) {
                return;
            }
            if (ActivityUtils.isViewDestroyed(view)) {
                return;
            }
            TaskState task = view.getTask();
            if (task == null) {
                return;
            }

            // 判断是否为计时器传递过来的广播
            boolean isCountDown = "action_dynamic_red_packet_count_down".equals(intent.getAction());
            if (isCountDown) {
                // 停留中累计停止秒数，超过35秒停止任务计时；被滑动时清零
                if (stayTime != 0L) {
                    // While stayTime is non-zero, every tick counts as idle. The check is > 35, so
                    // the 36th such tick stops the task, and the progress block below is already
                    // skipped in that same tick.
                    elapsedSeconds++;
                    Log.d(TAG, "Task >>> 已停止" + elapsedSeconds + "秒");
                    if (elapsedSeconds > 35L) {
                        // 停止任务计时
                        task.setFinished(true);
                    }
                } else {
                    // A zero stayTime resets the idle count and also clears any finished flag set
                    // elsewhere, unless the round is already complete.
                    elapsedSeconds = 0L;
                    Log.d(TAG, "Task >>> 动态被滑动，继续计时");
                    // 解锁任务状态
                    if (task.getStep() < task.getStartValue() || task.getLevel() < task.getMaxStep()) {
                        task.setFinished(false);
                    }
                }
                // 任务未停止时推进进度
                if (!task.isFinished()) {
                    // The getters hold what createTask put in them: endValue is the round, level
                    // the seconds in this circle, maxStep the seconds per circle, step the current
                    // circle and startValue the number of circles.
                    int currentRound = task.getEndValue();
                    int currentTime = task.getLevel();
                    int currentTotal = task.getMaxStep();
                    int currentProgress = task.getStep();
                    int currentTotalRound = task.getStartValue();

                    Log.d(TAG, "Task >>> 获取当前轮数 + " + currentRound);
                    Log.d(TAG, "Task >>> 获取当前计时时间 + " + currentTime + "秒");
                    Log.d(TAG, "Task >>> 获取当前每圈总时间 + " + currentTotal + "秒");
                    Log.d(TAG, "Task >>> 获取当前轮转到第 + " + currentProgress + "圈");
                    Log.d(TAG, "Task >>> 获取本轮轮转总圈数 + " + currentTotalRound + "圈");
                    Log.d(TAG, "Task >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

                    //更新View
                    view.updateState(true, currentProgress + "/" + currentTotalRound);
                    // 当前圈还没有转完
                    if (currentTime < currentTotal) {
                        // The level is stored before setProgress reads it back, so the bar shows
                        // the value for this tick.
                        Log.d(TAG, "Task >>> 当前圈还没有转完，已转到 + " + currentTime + "秒");
                        // 在任务当前状态下，启动累加并更新当前任务状态
                        task.setLevel(currentTime + 1);
                        // 更新任务进度
                        view.setProgress(task.getLevel(), currentTotal);
                    } else {
                        // 当前圈转完了，下一步看圈转完了么，没转完就去转下一圈
                        if (currentProgress < currentTotalRound) {
                            // 圈换了，下一圈开始累加，当前圈的任务时间累计清零
                            task.setStep(currentProgress + 1);
                            // Example with maxStep 10 and startValue 3: level climbs 0 to 10 at
                            // step 1, the next tick moves to step 2 with level 0, and once step 3
                            // reaches level 10 the round-finished branch runs.
                            task.setLevel(0);
                            // 更新任务进度
                            view.setProgress(task.getLevel(), currentTotal);
                            Log.d(TAG, "Task >>> 当前圈已转满，但是圈数还有剩余，开始第 + " + task.getLevel() + "圈");
                            Log.d(TAG, "Task >>> 倒计时清零， + " + task.getLevel());
                        } else {
                            // 本轮圈数已转完，请求服务器获取下一轮数据
                            Log.d(TAG, "Task >>> 当前圈数已经转完，继续请求服务器获取下一轮数据");
                            // With step equal to startValue, the task becomes finished and shows
                            // 可领取, and the next round is requested with label and description,
                            // which hold detailId and dateSign. The idle branch will not unlock a
                            // task whose step equals startValue and whose level reached maxStep,
                            // so ticks stay stopped until a new task replaces it.
                            checkRoundFinished(task);
                            ToastUtils.show(Toast.makeText(activity, "已完成任务，点击挂件去任务中心领取奖励吧", Toast.LENGTH_SHORT));
                            requestRoundInfo(activity, task.getLabel(), task.getDescription());
                        }
                    }
                }
            }
            // 判断是否为用户实际停留的时间戳传递过来的广播
            boolean isStayTimeStamp = "action_dynamic_detail_stay_time_stamp".equals(intent.getAction());
            if (isStayTimeStamp) {
                // This local shadows the stayTime field, which stays unchanged. The extra, 0 when
                // absent, is added to the seconds of the current circle. A sum past maxStep counts
                // as a full circle on the next tick, because the check there is level < maxStep.
                long stayTime = intent.getLongExtra("stayTime", 0L);
                task.setLevel((int) (task.getLevel() + stayTime));
            }
        }
    };

    /**
     * Any non-zero value makes each tick count as idle; setting 0 resets the idle count on the
     * next tick.
     */
    public void setStayTime(long mStayTime) {
        this.stayTime = mStayTime;
    }

    /**
     * Code 15 leaves the widget visible, and any other code (20, or -1 from a failed request)
     * hides it. Either way the task is frozen, and then the timer and receiver are released.
     */
    public void onCountDownFinished(int code) {
        if (this.view != null) {
            if (code == 15) {
                this.view.setVisibility(View.VISIBLE);
            } else {
                this.view.setVisibility(View.GONE);
            }
            if (this.view.getTask() != null) {
                // 让接收器不再推进任务计时
                this.view.getTask().setFinished(true);
            }
        }
        release();
    }

    public int getStatus() {
        return status;
    }

    /**
     * 初始化重置，视图为隐藏状态，任务为默认状态
     */
    private void resetView() {
        view.setVisibility(View.GONE);
        view.updateState(true, "0/0");
        view.setProgress(0, 0);

    }

    /**
     * 注册广播，监听计时器与停留时间戳
     */
    private void registerStayReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_dynamic_red_packet_count_down");
        // 注册实际停留的时间戳监听事件
        intentFilter.addAction("action_dynamic_detail_stay_time_stamp");
        // From API 33 the flagged overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(countDownReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(countDownReceiver, intentFilter);
        }
    }

    /**
     * 初始化信息请求回调接口，获取动态中红包的基本信息
     */
    private void initRoundController() {
        roundController = new RoundInfoController();
        roundController.setRoundListener(new RoundInfoCallback() {
            @Override
            public void onSuccess(TaskInfo taskInfo) {
                // 获取动态红包信息，判断此时页面是否还显示
                if (view == null) {
                    release();
                    return;
                }
                // 页面未显示时不处理
                if (status == 0) {
                    // Results that arrive while status is still 0 are dropped, not queued.
                    return;
                }
                //服务端状态 10 有任务
                if (taskInfo.getProgress() == 10) {
                    // With a task already running, a new task replaces it only when the server
                    // round is higher and every circle of the current round is full, e.g. rank 3
                    // over round 2 with step 5 of 5 and level 30 of 30; otherwise the result is
                    // ignored.
                    TaskState task = view.getTask();
                    if (task != null) {
                        // 新轮次且当前轮已全部转完时，更新任务
                        if (taskInfo.getRank() > task.getEndValue() && (task.getStartValue() == task.getStep() && task.getMaxStep() <= task.getLevel())) {
                            // 在本轮计时结束后的2s延时，更新任务配置
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTask(taskInfo);
                                }
                            }, 2000);
                        }
                    } else {
                        showTask(taskInfo);
                    }
                }
                //服务端状态 20 停止计时器
                else if (taskInfo.getProgress() == 20) {
                    // If the last circle is reached, the widget first shows 可领取, and the stop with
                    // code 20, which hides the widget, follows 2 s later; without a task it stops
                    // at once.
                    Log.d(TAG, "Task >>> 轮数已转完，停止计时器");
                    TaskState task = view.getTask();
                    if (task != null) {
                        // 本轮圈数已满时标记为可领取
                        checkRoundFinished(task);
                        // 两秒钟后执行停止操作
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCountDownFinished(taskInfo.getProgress());
                            }
                        }, 2000);
                    } else {
                        onCountDownFinished(taskInfo.getProgress());
                    }
                }
                //服务端状态 15 显示挂件并停止计时器
                else if (taskInfo.getProgress() == 15) {
                    // A fresh finished task is installed so ticks leave it alone, and the stop
                    // with code 15 after 2 s keeps the widget visible.
                    TaskState task = new TaskState();
                    // 当前任务进度已完成
                    task.setFinished(true);
                    view.setTask(task);
                    // 更新当前任务进度
                    view.setProgress(0, 100);
                    checkRoundFinished(task);
                    // 两秒钟后执行停止操作
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onCountDownFinished(taskInfo.getProgress());
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // 服务器异常，停止计时
                Log.d(TAG, "Task >>> 服务器错误，停止计时器");
                // -1 is not 15, so a failed request hides the widget and releases the timer and
                // receiver.
                onCountDownFinished(-1);
            }
        });
    }

    /**
     * 向服务端请求动态任务信息
     */
    public void requestRoundInfo(Activity context, String detailId, String dateSign) {
        if (roundController != null) {
            roundController.requestRoundInfo(context, detailId, dateSign);
        }
    }

    /**
     * Can be called more than once. The receiver field is nulled after unregistering, so a second
     * call skips unregisterReceiver, which throws for a receiver that is no longer registered.
     */
    public void release() {
        if (countDownBean != null) {
            // 将计时器从Service中移除
            MageCountDownService.removeCountDownBean(countDownBean);
        }
        if (countDownReceiver != null && activity != null) {
            activity.unregisterReceiver(countDownReceiver);
            countDownReceiver = null;
        }
    }


    /**
     * 开始计时器
     */
    public synchronized CountDownBean startCountDown(Activity activity, String action) {
        // 开启动态任务计时器
        CountDownBean bean = new CountDownBean.Builder(action)
                .setRemoveWhenDone(false)
                .setCountType(CountDownBean.CountType.COUNT_UP)
                .build();
        // The bean counts upward and is built with removeWhenDone false; release removes it from
        // the service explicitly.
        MageCountDownService.sendStartIntent(activity, bean, true);
        return bean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 检查动态任务是否一轮完成，完成就标记为可领取
     */
    private void checkRoundFinished(TaskState task) {
        // 当前圈数等于总圈数，代表当前轮已完成
        if (task.getStep() == task.getStartValue()) {
            // 标记任务完成
            task.setFinished(true);
            // 显示可领取
            view.updateState(false, "可领取");
        }
    }

    /**
     * 显示动态任务信息
     * @param taskInfo
     */
    private void showTask(TaskInfo taskInfo) {
        // 新建任务
        TaskState task = createTask(taskInfo);
        // 显示挂件
        view.setVisibility(View.VISIBLE);
        // 更新挂件内容
        view.setTask(task);
    }

    /**
     * 新建任务
     * @param taskInfo
     * @return TaskState 新任务
     */
    private TaskState createTask(TaskInfo taskInfo) {
        //新建任务
        TaskState task = new TaskState();
        //当前任务时间0秒
        task.setLevel(0);
        //每圈总秒数
        task.setMaxStep(taskInfo.getTotal());
        //总圈数
        task.setStartValue(taskInfo.getScore());
        //当前轮次
        task.setEndValue(taskInfo.getRank());
        //当前圈数
        task.setStep(1);
        //任务进度
        task.setFinished(false);
        //请求信息时获取
        task.setLabel(taskInfo.getTitle());
        // label and description carry detailId and dateSign, which RoundInfoController stores as
        // title and iconUrl, and they are sent back when the next round is requested.
        task.setDescription(taskInfo.getIconUrl());
        return task;
    }

}
