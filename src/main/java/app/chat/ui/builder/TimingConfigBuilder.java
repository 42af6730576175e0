/*
 * Holds four timing values in milliseconds and an int mode. The defaults are a 10 s timeout, a 1 s
 * interval, a 700 ms duration and a 3000 ms delay. The delay is an int while the other three are
 * long. Each setter returns this cast to T1, so chains keep the subclass type.
 */
package app.chat.ui.builder;

public class TimingConfigBuilder<T1 extends TimingConfigBuilder, T2> extends BuilderBase<T2> {

    /**
     * 超时时间
     */
    private long timeoutMillis = 10000;// 默认为10秒

    /**
     * 间隔时间
     */
    private long intervalMillis = 1000;// 默认为1秒

    /**
     * 持续时间
     */
    private long durationMillis = 700;// 默认为700毫秒

    /**
     * 延迟取消时间
     */
    private int delayMillis = 3000;// 默认为3000毫秒

    /**
     * Defaults to 0, like any unset int field; this class gives the values no meaning.
     */
    private int mode;

    public TimingConfigBuilder(T2 t2) {
        super(t2);
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes an int, so the delay cannot exceed Integer.MAX_VALUE milliseconds, unlike the three
     * long setters.
     */
    public T1 setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return (T1) this;
    }

    public T1 setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return (T1) this;
    }

    public T1 setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        return (T1) this;
    }

    public T1 setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return (T1) this;
    }

    public T1 setMode(int mode) {
        this.mode = mode;
        return (T1) this;
    }
}
