package app.pay.channel;

/** The ways to pay that the pay page offers: WeChat, Alipay and QQ wallet. */
public enum PayChannel {
    WECHAT,
    ALIPAY,
    QQ
}
