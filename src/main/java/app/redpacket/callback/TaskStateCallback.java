package app.redpacket.callback;

/**
 * 类说明：红包状态回调
 **/
public interface TaskStateCallback {
    // The rain view reports the two steps as onRainShow / onRainBegin, the names its listeners use.
    void onRainShow();

    void onRainBegin();

    default void onTaskPending() { onRainShow(); }

    default void onTaskDone() { onRainBegin(); }
}
