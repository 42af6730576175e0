package app.live.intercept.keys;

/**
 * <p>类描述：在线直播间的广播Action</p>
 */
public class RoomActionKeys {
    // 进入直播间
    public static final String enterAction = "com.cyvaza.common.live.room.enter";
    // 关闭直播间
    public static final String closeAction = "com.cyvaza.common.live.room.close";
    // 清除红点
    public static final String cleanRedPointAction = "com.cyvaza.common.live.room.clean_red_point";
    // 清除签到红点
    public static final String cleanSignInRedPointAction = "com.cyvaza.common.live.room.clean.sign.in.red_point";
    // 选中礼物变更
    public static final String giftItemChangedAction = "com.cyvaza.common.live.room.gift_item_changed";
    // 礼物接收者变更
    public static final String giftReceiverChangedAction = "com.cyvaza.common.live.room.gift_receiver_changed";
}
