/*
 * Holds the voice recorder's limits for a ChatStyleSettings page. Each setter keeps the old value
 * when the new one is out of range and returns this, so calls chain, and done() hands back the
 * owning settings. QQStyleSettings reads this object as getAudioRecordConfig and copies its three
 * limits into a fresh AudioRecordSettings.
 */
package syvelio.chat.styleQQ.setting;

import syvelio.chat.styleQQ.settings.ChatStyleSettings;

/**
 * The voice recorder of a group chat page, in milliseconds: the longest and shortest recording, the least
 * time between two recordings, and how often the recording time is reported.
 */
public class AudioRecordConfig
{
    private final ChatStyleSettings parent;

    private long maxDuration = 60000;
    private long minDuration = 1000;
    private long minInterval = 500;
    private long callbackInterval = 500;

    public AudioRecordConfig(ChatStyleSettings parent)
    {
        this.parent = parent;
    }

    public ChatStyleSettings done()
    {
        return parent;
    }

    public long getMaxDuration() { return maxDuration; }

    public AudioRecordConfig setMaxDuration(long maxDuration)
    {
        // A zero or negative longest recording is ignored: setMaxDuration(0) keeps 60000.
        if (maxDuration > 0)
            this.maxDuration = maxDuration;
        return this;
    }

    public long getMinDuration() { return minDuration; }

    public AudioRecordConfig setMinDuration(long minDuration)
    {
        if (minDuration >= 0)
            this.minDuration = minDuration;
        return this;
    }

    public long getMinInterval() { return minInterval; }

    public AudioRecordConfig setMinInterval(long minInterval)
    {
        if (minInterval >= 0)
            this.minInterval = minInterval;
        return this;
    }

    public long getCallbackInterval() { return callbackInterval; }

    public AudioRecordConfig setCallbackInterval(long callbackInterval)
    {
        // Zero is refused here as well as negatives, unlike the two minimums, which accept 0:
        // setCallbackInterval(0) keeps 500.
        if (callbackInterval > 0)
            this.callbackInterval = callbackInterval;
        return this;
    }
}
