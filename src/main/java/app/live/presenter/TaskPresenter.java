/*
 * Serializes room lifecycle work into a FIFO queue of tasks that run one at a time on the thread
 * of the Handler created with this presenter. addTask offers a task and posts a step. If no task
 * is current, that step polls the next one, makes it current and dispatches it by type to one of
 * the four abstract handlers. A task counts as done only when finishTask is called with that same
 * object; finishTask updates the inRoom or panelOpen flag, notifies the fragment if it is not
 * null, clears the current task and posts the next step. Synchronized methods guard the current
 * task and both flags.
 */
package app.live.presenter;

import android.os.Handler;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import live.mission.EmptyMission;
import app.live.room.task.DestroyTask;
import app.live.room.task.InitTask;
import app.live.room.task.JoinTask;
import app.live.room.task.LeaveTask;
import app.live.room.task.LiveRoomTask;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 任务抽象类
 * 任务队列管理员
 */
public abstract class TaskPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends EmptyMission> extends BasePresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    /**
     * 用于延迟执行上下文
     */
    private Handler handler = new Handler();

    /**
     * 任务列表
     */
    private ConcurrentLinkedQueue<LiveRoomTask> taskQueue = new ConcurrentLinkedQueue<LiveRoomTask>();

    /**
     * 当前任务
     */
    private LiveRoomTask currentTask = null;

    /**
     * 标识是否已进入直播间
     */
    private boolean inRoom = false;

    /**
     * 是否已打开面板
     */
    private boolean panelOpen = false;

    public abstract void onEnterTask(final InitTask task);

    public abstract void onStateTask(final JoinTask task);

    public abstract void onToggleTask(final LeaveTask task);

    public abstract void onDestroyTask(final DestroyTask task);

    /**
     * 构造函数
     */
    public TaskPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    /**
     * 从队列中移除任务
     */
    public synchronized void removeTask(LiveRoomTask task) {
        // Removes a queued task by equality. It does not touch currentTask, so a task already
        // running keeps running.
        logTask("删除任务: " + task.getMessage());
        taskQueue.remove(task);
    }

    /**
     * 完成任务
     *
     * @param task 当前任务
     */
    public synchronized void finishTask(LiveRoomTask task) {
        // 只移除指定任务
        if (currentTask != null && task == currentTask) {
            // Only the exact object that is current, compared by identity, is finished. A call
            // with no current task does nothing, and a mismatch only logs both task messages,
            // leaving the current task in place.
            logTask("任务处理结束: " + task.getMessage());

            // 进入直播间
            if (task instanceof InitTask) {
                // For example, a finished InitTask sets inRoom, calls the fragment's onRoomEnter,
                // clears currentTask and posts the next step. JoinTask and LeaveTask set panelOpen
                // to true or false, and DestroyTask resets inRoom.
                setInRoom(true);
                // The fragment is null once release has run, hence the check before each fragment
                // call.
                if (getFragment() != null) {
                    getFragment().onRoomEnter();
                }
            }

            // 修改面板显示/隐藏状态
            else if (task instanceof JoinTask) {
                setPanelOpen(true);
                if (getFragment() != null) {
                    getFragment().initViews();
                }
            }

            // 修改面板显示/隐藏状态
            else if (task instanceof LeaveTask) {
                setPanelOpen(false);
                if (getFragment() != null) {
                    getFragment().initListeners();
                }
            }

            // 销毁直播间
            else if (task instanceof DestroyTask) {
                setInRoom(false);
                if (getFragment() != null) {
                    getFragment().onRoomLeave();
                }
            }

            // 移除当前任务
            setCurrentTask(null);

            // 队列中继续下一个任务
            runNextTask();
        } else if (currentTask != null) {
            logError("任务队列可能已经混乱!");
            logError("当前正在执行: " + currentTask.getMessage());
            logError("希望完成执行: " + task.getMessage());
        }
    }

    /**
     * 向队列中添加任务
     */
    public synchronized void addTask(final LiveRoomTask task) {
        logTask("添加任务: " + task.getMessage());
        taskQueue.offer(task);
        runNextTask();
    }

    /**
     * 清空队列，相当于重新开始
     */
    public synchronized void clearTasks() {
        // This only drops the current and queued tasks. A step already posted still runs later and
        // finds the queue empty unless new tasks were added.
        setCurrentTask(null);
        taskQueue.clear();
        logTask("已清空任务队列");
    }

    public synchronized LiveRoomTask getCurrentTask() {
        return currentTask;
    }


    public synchronized JoinTask getCurrentStateTask() {
        if (currentTask != null && currentTask instanceof JoinTask) {
            return (JoinTask) currentTask;
        }
        return null;
    }


    public synchronized LeaveTask getCurrentToggleTask() {
        if (currentTask != null && currentTask instanceof LeaveTask) {
            return (LeaveTask) currentTask;
        }
        return null;
    }

    public void post(Runnable r) {
        if (handler != null) {
            // Runs r later on the Handler's thread, never inline, even when called from that
            // thread.
            handler.post(r);
        }
    }

    public void postDelayed(Runnable r, long time) {
        if (handler != null) {
            handler.postDelayed(r, time);
        }
    }


    public synchronized boolean isDestroying() {
        return currentTask != null && currentTask instanceof DestroyTask;

    }

    public synchronized boolean isEntering() {
        return currentTask != null && currentTask instanceof InitTask;

    }

    public synchronized boolean isStateTaskRunning() {
        return currentTask != null && currentTask instanceof JoinTask;

    }

    public synchronized boolean isPanelOpen() {
        return panelOpen;
    }

    public synchronized boolean isToggling() {
        return currentTask != null && currentTask instanceof LeaveTask;
    }

    public synchronized boolean isInRoom() {
        return inRoom;
    }

    public synchronized boolean isIdle() {
        return currentTask == null;
    }

    public synchronized void runNextTask() {
        // 通过Handler处理任务队列
        post(new Runnable() {
            @Override
            public void run() {

                // The step runs outside the synchronized block that posted it, so this check is
                // what stops a second task starting while one is current. A busy presenter leaves
                // the task queued for the step that finishTask posts.
                if (!isIdle()) {
                    return;
                }

                // poll returns null on an empty queue, in which case the step does nothing.
                LiveRoomTask task = taskQueue.poll();
                if (task != null) {
                    // 设置为当前任务
                    setCurrentTask(task);

                    //开始执行
                    logTask("即将执行: " + task.getMessage());

                    // A task of any other type is still made current but reaches no handler.
                    if (task instanceof InitTask) {
                        onEnterTask((InitTask) task);
                    } else if (task instanceof JoinTask) {
                        onStateTask((JoinTask) task);
                    } else if (task instanceof LeaveTask) {
                        onToggleTask((LeaveTask) task);
                    } else if (task instanceof DestroyTask) {
                        onDestroyTask((DestroyTask) task);
                    }
                }
            }
        });
    }

    public synchronized void setCurrentTask(LiveRoomTask task) {
        currentTask = task;
    }

    public synchronized void setPanelOpen(boolean open) {
        panelOpen = open;
    }

    public synchronized void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }
}
