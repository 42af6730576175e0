/*
 * Turns queued room tasks into component and panel work, and buffers live events that arrive at
 * the wrong time. Each task handler performs its step and then reports back. The enter and destroy
 * handlers end with finishTask, which updates the room flags and starts the next queued task.
 * Subclasses supply the component, panel and toggle hooks these handlers call.
 */
package app.live.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import live.mission.EmptyMission;
import app.live.room.task.DestroyTask;
import app.live.room.task.InitTask;
import app.live.room.task.JoinTask;
import app.live.room.task.LeaveTask;

import java.util.ArrayList;

/**
 * 房间事件处理
 */
public abstract class RoomEventPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends EmptyMission> extends TaskPresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    /**
     * 存放待执行消息列表
     */
    public ArrayList<LiveEvent> pendingEvents = new ArrayList<LiveEvent>();

    public RoomEventPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    public abstract void resumeComponents();

    public abstract void destroyComponents();

    public abstract void pauseComponents();

    public abstract void initComponents();

    public abstract void setPanelVisible(boolean visible);

    public abstract void requestPanel(final String roomId, final boolean autoEnter);

    public abstract void enterRoom();

    public abstract void destroyRoom();

    public abstract void onPanelShown();

    public abstract void onPanelHidden();

    public abstract void onToggleOn(boolean ignoreConfig);

    public abstract void onToggleOff(boolean ignoreConfig);

    public abstract void onRoomEvent();

    /**
     * 显示或隐藏面板
     */
    @Override
    public void onToggleTask(LeaveTask task) {
        // isNotifyServer picks opening or closing, and isClearCache is passed on as ignoreConfig.
        if (task.isNotifyServer()) {
            // 开启列表
            onToggleOn(task.isClearCache());
        } else {
            // 关闭面板
            onToggleOff(task.isClearCache());
        }

        // 切换结束-回调
        task.onLeaveCallSucceeded();
    }

    /**
     * 事件回调
     */
    @Override
    public void onEvent(final LiveEvent event) {
        // 正在进入直播间或面板为非正常显示状态时，添加事件到缓存中(等待直播间加载后再执行)
        if (isEntering() || !isPanelOpen()) {
            // Events are buffered while an InitTask is current, or until a finished JoinTask has
            // opened the panel. Once the destroy step has nulled the list, events are dropped
            // instead.
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        }
    }

    @Override
    public void onDestroyTask(final DestroyTask task) {
        logInfo("正在销毁直播间...");

        // 销毁所有组件
        destroyComponents();

        // 销毁消息队列
        if (pendingEvents != null) {
            pendingEvents.clear();
            // Components and buffered events are gone before the callback and finishTask run, so
            // the fragment's onRoomLeave, called from finishTask, comes last.
            pendingEvents = null;
        }

        // 销毁直播间成功回调
        task.onDestroySucceeded();

        // 完成队列任务
        finishTask(task);
    }

    /**
     * Components are initialized before finishTask, so they already exist when inRoom turns true
     * and the fragment's onRoomEnter runs.
     */
    @Override
    public void onEnterTask(final InitTask task) {
        // 进入直播间
        initComponents();

        // 进入直播间成功回调
        task.onInitSucceeded();

        // 完成队列任务
        finishTask(task);
    }

    /**
     * isAutoJoin chooses between onPanelShown and onPanelHidden; the task's room id is then handed
     * back through onJoinCallSucceeded.
     */
    @Override
    public void onStateTask(final JoinTask task) {
        // 根据新状态进行刷新视图
        if (task.isAutoJoin()) {
            // 显示列表
            onPanelShown();
        } else {
            // 隐藏列表
            onPanelHidden();
        }

        // 完成队列任务
        task.onJoinCallSucceeded(task.getRoomId());
    }
}
