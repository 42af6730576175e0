package live.listener;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 房间回调接口
 */
public interface RoomListener {
    /* 链接服务器*/
    public void onConnected();

    /*房间断开 */
    public void onDisconnected();

    /*用户进入房间*/
    public void onUserEnter(LiveUser user);

    /*房间已经关闭*/
    public void onRoomClosed();

    /* 游戏开始*/
    public void onStart();

    /* 游戏结束*/
    public void onStop();

    /*房间座位变化*/
    public void onSeatChanged(int seat, LiveUser user);

    /*房间信息刷新*/
    public void onRefresh();

    /*用户离开房间*/
    public void onUserLeave(LiveUser user);

    /*被踢出房间*/
    public void onUserKicked(LiveUser user);

    /* 功能静音 */
    public void onMute();

    /* 功能不静音*/
    public void onUnmute();

    /* 关注主播 */
    public void onFollow(LiveUser user);

    /* 屏蔽主播*/
    public void onBlock(LiveUser user);

    /* 送礼*/
    public void onGift(LiveUser user);

    /* 错误状态*/
    public void onError();
}
