/*
 * Holds four timing values (a maximum duration, a timeout, an interval and a press threshold) with
 * getters and chainable setters that return this cast to T1. The maximum duration is an int while
 * the other three are longs, and no setter checks its range.
 */
package app.chat.config;

/**
 * 所有和时间相关的配置项
 */

public class TimingBuilder<T1, T2> extends BaseBuilder<T2>
{

    // 最大时长
    private int maxDuration = 3000;

    // 超时时间
    private long timeoutMs = 10 * 1000L;

    // 间隔时间
    private long intervalMs = 1000L;

    // 按压阈值
    private long pressThresholdMs = 700L;

    /*******************************************************************************************************************
     *
     * 构造函数
     *
     *******************************************************************************************************************/

    public TimingBuilder(T2 t2)
    {
        super(t2);
    }

    /*******************************************************************************************************************
     *
     * 取值
     *
     *******************************************************************************************************************/

    public int getMaxDuration()
    {
        return maxDuration;
    }

    public long getTimeoutMs()
    {
        // Defaults to 10 * 1000L, which is 10000, computed as a long.
        return timeoutMs;
    }

    public long getPressThresholdMs()
    {
        return pressThresholdMs;
    }

    public long getIntervalMs()
    {
        return intervalMs;
    }

    /*******************************************************************************************************************
     *
     * 设置方法
     *
     *******************************************************************************************************************/

    /**
     * 设置最大时长
     */
    public T1 setMaxDuration(int maxDurationDiff)
    {
        // The argument replaces the field outright; zero or negative values are kept as given.
        this.maxDuration = maxDurationDiff;
        return (T1) this;
    }

    public T1 setTimeoutMs(long timeoutMs)
    {
        this.timeoutMs = timeoutMs;
        return (T1) this;
    }

    public T1 setPressThresholdMs(long pressThresholdDiff)
    {
        // Replaces the 700 default with no check.
        this.pressThresholdMs = pressThresholdDiff;
        return (T1) this;
    }

    public T1 setIntervalMs(long intervalDiff)
    {
        // Replaces the 1000 default; like the other setters it returns this as T1 for chaining.
        this.intervalMs = intervalDiff;
        return (T1) this;
    }

}
