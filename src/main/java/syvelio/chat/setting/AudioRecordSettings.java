package syvelio.chat.setting;

/**
 * Voice messages of the chat: the longest recording in milliseconds (a voice bubble's width is
 * its duration against this).
 */
public class AudioRecordSettings
{
    private long maxRecordTime = 60000;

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
}
