package com.cyvaza.courtship.lib.framework.net;

/**
 * 描述：业务接口路径（相对 {@link CSApiHost} 的地址；H5 页面为完整地址）
 */
public class ApiPath {

    /** 账户信息（余额等） */
    public static final String ACCOUNT_INFO = "/hnlive/user/accountInfo";

    /** 自动接单状态 */
    public static final String AUTO_ACCEPT_STATE = "/hnlive/summon/autoAcceptState";

    /** 自动接单开关 */
    public static final String AUTO_ACCEPT_SWITCH = "/hnlive/summon/autoAcceptSwitch";

    /** 同意/拒绝成为情侣 */
    public static final String BECOME_LOVERS = "/hnlive/couple/becomeLovers";

    /** 接单大厅的广播文案 */
    public static final String BROADCAST_TEXT_LIST = "/hnlive/summon/broadcastTextList";

    /** 花瓣余额 */
    public static final String FLOWER_BALANCE = "/hnlive/summon/flowerBalance";

    /** 推荐用户列表 */
    public static final String RECOMMEND_LIST = "/hnlive/user/recommendList";

    /** 向用户发起通话请求 */
    public static final String CALL_REQUEST = "/hnlive/call/request";

    /** 广场用户资料卡 */
    public static final String SQUARE_USER_CARD = "/hnlive/square/userCard";

    /** 花瓣收益 H5（末尾接短 token） */
    public static final String SUMMON_PETALS_WEB = CSApiHost.HOST + "/h5/summon/petals.html?token=";
}
