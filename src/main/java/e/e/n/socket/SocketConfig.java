/*
 * Holds socket timeouts and buffer sizes, with defaults of 10000 and 10240. Every setter returns
 * the same instance so calls chain, e.g. new
 * SocketConfig().setReadTimeout(5000).setSendBufferSize(4096) changes only those two values.
 */
package e.e.n.socket;

public class SocketConfig {

    /**
     * 读取socket的超时.
     */
    private int readTimeout = 10000;

    /**
     * Socket 写数据超时
     */
    private int writeTimeout = 10000;

    /**
     * Socket的连接超时
     */
    private int connectTimeout = 10000;

    /**
     * 用于发送数据的Socket缓冲区的大小。
     */
    private int sendBufferSize = 10240;

    /**
     * 用于接收数据的Socket缓冲区的大小。
     */
    private int receiveBufferSize = 10240;

    /**
     * Each getter returns the stored value, or the field's default when no setter has run.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    public int getSendBufferSize() {
        return sendBufferSize;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * No setter checks its argument, so zero or negative values are stored as given.
     */
    public SocketConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public SocketConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public SocketConfig setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
        return this;
    }

    public SocketConfig setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
        return this;
    }

    public SocketConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

}
