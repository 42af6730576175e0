/*
 * Supplies MINA's keep-alive filter with heartbeat messages. A message counts as a heartbeat
 * request or reply only when it is a String equal to the configured request or reply text. Both
 * texts start as null, so until their setters are called nothing matches and the request and reply
 * handed out are null. The interval, timeout, idle status, timeout handler and name are only
 * stored and returned here. None of the four keep-alive methods reads them, so whoever builds the
 * keep-alive filter must pass them on.
 */
package app.net.heartbeat;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class HeartBeatMessageFactory implements KeepAliveMessageFactory {

    /**
     * 心跳包名
     */
    private String heartbeatName = "HeartBeat";
    /**
     * 心跳间隔
     */
    private int interval = 5;

    /**
     * 获取超时间隔
     *
     * @return
     */
    public int getInterval() {
        return interval;
    }

    /**
     * 设置超时间隔
     *
     * @param interval
     */
    public void setInterval(int interval) {
        // No range check is made; zero or negative values are stored as given.
        this.interval = interval;
    }

    /**
     * 设置心跳包名
     *
     * @param heartbeatName
     * @return
     */
    public HeartBeatMessageFactory setHeartBeatName(String heartbeatName) {
        this.heartbeatName = heartbeatName;
        // Returns this so the call can be chained, unlike the other setters.
        return this;
    }

    /**
     * 获取心跳包名
     *
     * @return
     */
    public String getHeartBeatName() {
        return heartbeatName;
    }

    /**
     * 发送心跳包
     */
    private String requestMessage;

    /**
     * 获取心跳请求包内容
     *
     * @return
     */
    public String getRequestMessage() {
        return requestMessage;
    }

    /**
     * 设置心跳请求包内容
     *
     * @param requestMessage
     */
    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    /**
     * 心跳回复包
     */
    private String responseMessage;

    /**
     * 获取心跳回复包内容
     *
     * @return
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * 设置心跳回复包内容
     *
     * @param responseMessage
     */
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * 心跳闲置时间状态
     */
    private IdleStatus idleStatus = IdleStatus.READER_IDLE;

    /**
     * 获取心跳闲置状态
     *
     * @return
     */
    public IdleStatus getIdleStatus() {
        return idleStatus;
    }

    /**
     * 设置心跳闲置状态
     *
     * @param idleStatus
     */
    public void setIdleStatus(IdleStatus idleStatus) {
        this.idleStatus = idleStatus;
    }

    /**
     * Defaults to 5, the same as the interval, but it is a separate setting.
     */
    private int timeout = 5;

    /**
     * 获取闲置时间
     *
     * @return
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置闲置时间
     *
     * @param timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 心跳超时处理器
     */
    private KeepAliveRequestTimeoutHandler timeoutHandler = KeepAliveRequestTimeoutHandler.DEAF_SPEAKER;

    /**
     * 获取超时处理器
     *
     * @return
     */
    public KeepAliveRequestTimeoutHandler getTimeoutHandler() {
        return timeoutHandler;
    }

    /**
     * 设置心跳超时处理器
     *
     * @param timeoutHandler
     */
    public void setTimeoutHandler(KeepAliveRequestTimeoutHandler timeoutHandler) {
        this.timeoutHandler = timeoutHandler;
    }

    /**
     * 判断是否为心跳包
     *
     * @param session
     * @param message
     * @return
     */
    @Override
    public boolean isRequest(IoSession session, Object message) {
        // The comparison calls equals on the incoming object, so a null request text never
        // matches.
        return message instanceof String && message.equals(requestMessage);
    }

    /**
     * 判断是否为心跳回复包
     *
     * @param session
     * @param message
     * @return
     */
    @Override
    public boolean isResponse(IoSession session, Object message) {
        return message instanceof String && message.equals(responseMessage);
    }

    /**
     * 获取心跳请求包对象
     *
     * @param session
     * @return
     */
    @Override
    public Object getRequest(IoSession session) {
        // Returns the same stored string for every session.
        return requestMessage;
    }

    /**
     * 获取心跳回复包对象
     *
     * @param session
     * @param request
     * @return
     */
    @Override
    public Object getResponse(IoSession session, Object request) {
        // The request argument is ignored; every request gets the same stored reply.
        return responseMessage;
    }

    public HeartBeatMessageFactory() {

    }

    /**
     * Only the name is set; the request and reply texts remain null.
     */
    public HeartBeatMessageFactory(String heartbeatName) {
        this.heartbeatName = heartbeatName;
    }

}
