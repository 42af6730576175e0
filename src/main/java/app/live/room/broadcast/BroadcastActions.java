package app.live.room.broadcast;

/**
 * 这里的常量，和广播有关
 */
public class BroadcastActions {
    /**
     * 编辑直播间名称后，发送广播的action
     */
    public static final String ACTION_EDIT_ROOM_NAME_SUCCESS = "com.cyvaza.live.flowers.action.edit_live_room_name_success";

    /**
     * 编辑直播间欢迎语后，发送广播的action
     */
    public static final String ACTION_EDIT_ROOM_WELCOME_SUCCESS = "com.cyvaza.live.flowers.action.edit_live_room_welcome_success";
}
