package app.live.presenter;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import live.mission.EmptyMission;
import app.live.room.presenter.LiveRoomPresenter;
import app.live.room.task.DestroyTask;
import app.live.room.task.InitTask;
import app.live.room.task.JoinTask;

/**
 * 房间对应增加Panel面板
 */
public abstract class RoomPanelPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends EmptyMission, PanelPresenterImpl extends LiveRoomPresenter> extends ComponentPresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    public RoomPanelPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    public abstract PanelPresenterImpl getPanelPresenter();

    /** The presenter that shows the user cards (the panel presenter). */
    public PanelPresenterImpl getUserCardController() {
        return getPanelPresenter();
    }

    /** The presenter that handles room events for one user (the panel presenter). */
    public PanelPresenterImpl getEventHandler() {
        return getPanelPresenter();
    }

    /**
     * 刷新列表
     */
    public abstract void refreshPanel();

    /**
     * 显示面板
     */
    public abstract void showPanel();

    /**
     * 隐藏面板
     */
    public abstract void hidePanel();

    @Override
    public void requestPanel(final String roomId, final boolean autoEnter) {
        // 添加显示列表任务
        JoinTask task = new JoinTask(roomId, autoEnter);
        // Tasks run one at a time, so this join waits until earlier queued tasks are finished.
        addTask(task);
    }

    /**
     * 面板真正显示或隐藏的地方
     */
    @Override
    public void setPanelVisible(boolean visible) {
        // The only place in this class that calls showPanel or hidePanel.
        if (visible) {
            showPanel();
        } else {
            hidePanel();
        }
    }


    @Override
    public void enterRoom() {
        // 添加进入直播间任务
        InitTask enterTask = new InitTask();
        addTask(enterTask);
    }

    @Override
    public void destroyRoom() {
        // Skips only when a DestroyTask is current; one still waiting in the queue does not stop
        // another being added.
        if (isDestroying()) {
            return;
        }

        // 添加销毁直播间任务
        DestroyTask destroyTask = new DestroyTask();
        addTask(destroyTask);
    }

    // The names the room fragments call these steps by.

    /** Joins the room: queues the JoinTask (see requestPanel). */
    public void joinLiveRoom(String roomId, boolean autoEnter) {
        requestPanel(roomId, autoEnter);
    }

    /** Enters the room again (a new intent reached the page): queues the InitTask (see enterRoom). */
    public void onRoomEnter() {
        enterRoom();
    }

    /** Leaves the room: queues the DestroyTask (see destroyRoom). */
    public void releaseLiveRoom() {
        destroyRoom();
    }

    /** The room is gone: the components are destroyed, the tasks dropped and the fragment let go. */
    public void destroy() {
        destroyComponents();
        clearTasks();
        release();
    }
}
