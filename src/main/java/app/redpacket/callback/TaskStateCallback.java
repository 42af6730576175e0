package app.redpacket.callback;

/**
 * 类说明：红包状态回调
 **/
public interface TaskStateCallback {
    void onTaskDone();

    void onTaskPending();
}
