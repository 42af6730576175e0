package app.live.room.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * Callbacks for live-room events. handleEvent returns true only when this handler took the event.
 */
public interface LiveEventHandler {

    /**
     * 初始化
     */
    void init();

    default void getPoolSize() {
        release();
    }

    /** getPoolSize under the name some handlers implement it by. */
    default void release() {
    }

    default void decreasePoolSize() {
        enterRoom();
    }

    /** decreasePoolSize under the name some handlers implement it by. */
    default void enterRoom() {
    }

    /**
     * 处理事件
     *
     * @return 是否处理了事件
     */
    boolean handleEvent(LiveEvent event);

    /**
     * 重置
     */
    void reset();

    void onDestroy();
}
