/*
 * Base class for room tasks: a task type, a message and a finished flag, plus logging under the
 * tag "LiveRoomTask". The four TASK_ constants, 10 to 13, are the types set by the init, join,
 * leave and destroy subclasses. A task built with the no-argument constructor has type -1 and a
 * null message until its setters run.
 */
package app.live.room.task;

import app.core.log.Logger2;

public class LiveRoomTask {

    /**
     * 初始化直播间的任务
     */
    public static final int TASK_INIT = 10;

    /**
     * 加入直播间的任务
     */
    public static final int TASK_JOIN = 11;

    /**
     * 离开直播间的任务
     */
    public static final int TASK_LEAVE = 12;

    /**
     * 销毁直播间的任务
     */
    public static final int TASK_DESTROY = 13;

    private String message;
    /**
     * -1 means no type has been set yet; it matches none of the TASK_ constants.
     */
    private int taskType = -1;
    /**
     * The flag starts false and changes only through setFinished; nothing in this class sets it.
     */
    private boolean finished = false;

    public LiveRoomTask() {
    }

    public LiveRoomTask(int taskType) {
        this.taskType = taskType;
    }

    public LiveRoomTask(String message, int type) {
        this.taskType = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void log(String message) {
        // Every task, whatever its type, logs under the same tag, so the message text is what
        // tells the tasks apart.
        Logger2.log("LiveRoomTask", message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
