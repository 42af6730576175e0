/*
 * Root of the live room presenter chain: it holds the fragment it drives and gives subclasses
 * logging under one shared tag. Subclasses must handle incoming live events. Once release has run,
 * getFragment returns null, so code lower in the chain checks for null before it touches the
 * fragment.
 */
package app.live.presenter;

import app.core.log.Logger2;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import live.mission.EmptyMission;

public abstract class BasePresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends EmptyMission> {

    /**
     * 日志标识
     */
    public static final String TAG = "LiveRoomBasePresenter";

    /**
     * 当前的F
     */
    public LiveRoomFragmentImpl fragment;

    /**
     * 获取当前直播类型名称
     */
    public String getModuleName() {
        return "hylive";
    }

    public BasePresenter(LiveRoomFragmentImpl fragment) {
        this.fragment = fragment;
    }

    /**
     * 事件回调
     */
    public abstract void onEvent(final LiveEvent event);

    /**
     * 输出错误日志
     */
    public void logError(String msg) {
        // All three log methods use the same TAG; only the prefix (ERROR, LOG or TASK) tells their
        // lines apart.
        Logger2.error(TAG, "ERROR : " + msg);
    }

    /**
     * 输出信息日志
     *
     * @param msg 日志值
     */
    public void logInfo(String msg) {
        Logger2.info(TAG, "LOG : " + msg);

    }

    /**
     * 输出任务日志
     *
     * @param msg 日志值
     */
    public void logTask(String msg) {
        Logger2.info(TAG, "TASK : " + msg);
    }

    /**
     * 生命周期方法
     * 销毁
     */
    public void release() {
        if (fragment != null) {
            fragment = null;
        }
    }

    public LiveRoomFragmentImpl getFragment() {
        return fragment;
    }
}
