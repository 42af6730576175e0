/*
 * Holds the string keys and small integer codes that intercept code uses for intent extras,
 * parameters, fragment tags and broadcast actions. It is a plain holder with no behaviour, and the
 * nested classes group related codes.
 */
package app.live.intercept.keys;

/**
 * <p>类描述：拦截层KEY.</p>
 */
public class InterceptKeys {

    // 拦截层的来源
    public static final String orderSource = "orderSource";

    // 快速连麦参数
    public static final String quickLinkMicParams = "quickLinkMicParams";

    // 观光客模式开启的标志
    public static final String visitorModelSwitch = "visitorModelSwitch";

    // 检查是否有免费的直播的标识符号
    public static final String checkFreeLiveCount = "checkFreeLiveCount";

    // 收到的礼物
    public static final String giftReceFragment = "GiftReceFragment";

    // 赠送的礼物
    public static final String giftSendFragment = "GiftSendFragment";

    // 关注列表
    public static final String relationshipListFragment = "JYLiveRelationshipListFragment";

    // 魅力排行榜
    public static final String charmListFragment = "JYLiveCharmListFragment";

    /**
     * These keys are written as fixed strings whose spelling, not the field name, is what any
     * reader of the extra or parameter has to match.
     */
    public static final String ticketId = "ticketID";

    public static final String verifyToken = "verifyToken";

    public static final String result = "result";

    public static final String webCallbackResult = "web_callback_result";

    public static final String inviteAction = "com.cyvaza.common.live.qchat.invite";

    // 由访客卡片到聊天界面
    public static final String chatFromVisitCard = "chatFromVisitCard";

    public static final String chatFromOverLive = "chatFromOverLive";

    public final static String bagType = "bagType";

    public final static String useStatus = "useStatus";

    /**
     * Each constant is named after its own value, so the name only says which integer is meant.
     */
    public static class SceneCodes {
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
    }

    /**
     * Two status codes that start at 1, with no zero value defined.
     */
    public static class StatusCodes {
        public static final int first = 1;
        public static final int second = 2;
    }

    // 礼物面板的KEY
    public static class GiftPanelKeys {
        /**
         * themeKey names the gift panel theme setting, and light and dark are the two values
         * declared beside it.
         */
        public static final String themeKey = "giftPanelTheme";
        public static final String light = "light";
        public static final String dark = "dark";
    }
}
