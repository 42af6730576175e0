package net.evberex;

/**
 * 连接监听器
 */
public interface ConnectionListener {

    /**
     * 建立连接成功回调
     */
    void onConnected();

    /**
     * 正在建立连接时回调
     */
    void onConnecting();

    /**
     * 连接取消时回调
     */
    void onDisconnected();

    /***
     * Nio连接出现错误
     */
    void onError(Exception error);

    /**
     * 收到消息回调
     *
     * @param message 收到的消息
     */
    void onReceived(String message);

    /**
     * 收到重置回调
     */
    void onReset();

}
