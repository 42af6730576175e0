package app.redpacket.callback;

/**
 * 类说明：消息回调
 **/
public interface MessageCallback {
    void onMessage(String message);
    void onDismiss();
}
