package com.cyvaza.courtship.lib.framework.net;

/**
 * 描述：启动与登录相关的接口路径（相对 {@link CSApiHost} 的地址）
 */
public class ApiConstants {

    /** 启动时拉取的初始化数据（配置、开关等） */
    public static final String INITIAL_DATA = "/hnlive/app/initData";

    /** 用已保存的长 token 自动登录，换取新的短 token 和用户信息 */
    public static final String AUTO_LOGIN = "/hnlive/user/autoLogin";

    /** 发送短信验证码 */
    public static final String SEND_SMS_CODE = "/hnlive/user/sendSmsCode";

    /** 手机号 + 验证码登录 */
    public static final String PHONE_LOGIN = "/hnlive/user/phoneLogin";

    /** 一键登录（运营商 token）或渠道带来的手机号登录 */
    public static final String ONE_KEY_LOGIN = "/hnlive/user/oneKeyLogin";

    /** 刷新短 token */
    public static final String REFRESH_TOKEN = "/hnlive/user/refreshToken";

    /** 退出登录 */
    public static final String LOGOUT = "/hnlive/user/logout";

    /** 完善资料（注册） */
    public static final String USER_SET_UP = "/hnlive/user/setUp";
}
