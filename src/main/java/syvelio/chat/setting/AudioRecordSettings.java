package syvelio.chat.setting;

/**
 * Voice messages of the chat: the longest recording in milliseconds (a voice bubble's width is
 * its duration against this), the shortest one that is sent, and the least time between two
 * recordings (the record panel's limits).
 */
public class AudioRecordSettings
{
    private long maxRecordTime = 60000;

    private long minDuration = 1000;

    private long minInterval = 500;

    public long getMaxRecordTime()
    {
        return maxRecordTime;
    }

    public AudioRecordSettings setMaxRecordTime(long maxRecordTime)
    {
        if (maxRecordTime > 0)
            this.maxRecordTime = maxRecordTime;
        return this;
    }

    public long getMaxDuration()
    {
        return maxRecordTime;
    }

    public AudioRecordSettings setMaxDuration(long maxDuration)
    {
        return setMaxRecordTime(maxDuration);
    }

    public long getMinDuration()
    {
        return minDuration;
    }

    public AudioRecordSettings setMinDuration(long minDuration)
    {
        if (minDuration >= 0)
            this.minDuration = minDuration;
        return this;
    }

    public long getMinInterval()
    {
        return minInterval;
    }

    public AudioRecordSettings setMinInterval(long minInterval)
    {
        if (minInterval >= 0)
            this.minInterval = minInterval;
        return this;
    }
}
