/*
 * Callback contract for connection lifecycle events, received packets and errors; onError takes an
 * Exception, onFailure any Throwable.
 */
package net.evberex;

public interface ConnectionCallback {
    /**
     * 正在建立连接时回调
     */
    void onConnecting();

    /**
     * 建立连接成功回调
     */
    void onConnected();

    /**
     * 连接关闭时回调
     */
    void onDisconnected();

    /**
     * 出现异常时回调
     */
    void onError(Exception e);

    /**
     * 收到数据包时回调
     */
    void onResult(Object msg);

    /**
     * 出现错误时回调
     */
    void onFailure(Throwable throwable);

}
