/*
 * Holds connection settings with defaults and chainable setters. The type parameter T is the
 * subclass, so each setter returns this cast to T and chained calls keep the subclass type, as
 * DefaultConfig and MessageConfig use it.
 */
package net.torranor;

public class ConfigBase<T extends ConfigBase> {

    // 连接建立超时时间
    private int connectTimeout = 8000;

    // 读超时时间
    private int readTimeout = 8000;

    // 空闲超时时间
    private int idleTimeout = 10000;

    // 接收缓冲大小
    private int receiveBufferSize = 10 * 1024;

    // 发送缓冲大小
    private int sendBufferSize = 10 * 1024;

    // 支持的最大帧大小(默认支持1M的数据单元)
    private int maxFrameLength = 1024 * 1024;

    // 连接魔数
    private byte[] magic;

    public ConfigBase() {

    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * Defaults to 1024 * 1024 = 1048576; HeaderCheckDecoder reads it from a new DefaultConfig when
     * no limit is passed.
     */
    public int getMaxFrameLength() {
        return maxFrameLength;
    }

    /**
     * Null until setMagic is called. The stored array itself is returned, so a caller's changes to
     * it show through.
     */
    public byte[] getMagic() {
        return magic;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getSendBufferSize() {
        return sendBufferSize;
    }

    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public T setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
        // Unchecked cast that holds when T is the declaring subclass itself.
        return (T) this;
    }

    public T setMaxFrameLength(int maxFrameLength) {
        this.maxFrameLength = maxFrameLength;
        return (T) this;
    }

    public T setMagic(byte[] magic) {
        this.magic = magic;
        return (T) this;
    }

    public T setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    public T setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
        return (T) this;
    }

    public T setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
        return (T) this;
    }

    public T setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }
}
