/*
 * Keeps an ordered list of event-handling components and sends each lifecycle step and each live
 * event to them in list order. initComponents first calls the subclass's prepareComponents, then
 * init on every entry; pause, resume and destroy map to decreasePoolSize, reset and onDestroy.
 * Each event goes to the parent first, which buffers it while entering or while the panel is
 * closed. Components receive events only while the panel is open.
 */
package app.live.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import live.mission.EmptyMission;
import app.live.room.presenter.LiveEventHandler;

import java.util.ArrayList;

/**
 * 直播组件事件管理
 */
public abstract class ComponentPresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends EmptyMission> extends RoomEventPresenter<LiveRoomFragmentImpl, LiveRoomInfoImpl> {

    /**
     * 组件列表
     */
    public ArrayList<LiveEventHandler> components = new ArrayList<LiveEventHandler>();

    /**
     * 构造函数
     */
    public ComponentPresenter(LiveRoomFragmentImpl fragment) {
        super(fragment);
    }

    @Override
    public void destroyComponents() {
        // 销毁所有子组件
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                LiveEventHandler component = components.get(i);
                component.onDestroy();
            }
        }

        // 从列表中清除掉
        if (components != null) {
            // The list is cleared only after every component got onDestroy, so none is skipped.
            // Until initComponents refills it, later pause, resume or event calls loop over an
            // empty list.
            components.clear();
        }
    }

    @Override
    public void pauseComponents() {
        // 把所有子组件暂时暂停
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                LiveEventHandler component = components.get(i);
                component.decreasePoolSize();
            }
        }
    }

    /**
     * 初始化各个组件
     */
    @Override
    public void initComponents() {
        // This runs before the loop, so handlers the subclass adds here are initialized in the
        // same pass.
        prepareComponents();
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                LiveEventHandler component = components.get(i);
                component.init();
            }
        }
    }

    public abstract void prepareComponents();

    @Override
    public void resumeComponents() {
        // 重新开启子组件
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                LiveEventHandler component = components.get(i);
                component.reset();
            }
        }
    }

    public void addComponent(LiveEventHandler eventHandler) {
        if (components == null) {
            return;
        }

        // There is no duplicate check: a handler added twice receives every call twice.
        components.add(eventHandler);
    }


    /**
     * 事件回调(面板未打开时不分发给子组件)
     */
    @Override
    public void onEvent(final LiveEvent event) {
        // 处理缓存事件
        super.onEvent(event);

        // 分发给子组件
        if (isPanelOpen()) {
            if (components != null && components.size() > 0) {
                for (int i = 0; i < components.size(); i++) {
                    LiveEventHandler component = components.get(i);
                    component.handleEvent(event);
                }
            }

            // 消息类型为3000时回调
            if (event.getMsgType() == 3000) {
                // Message type 3000 also triggers onRoomEvent, after all components have handled
                // it.
                onRoomEvent();
            }
        }
    }
}
