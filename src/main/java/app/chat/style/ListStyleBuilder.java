package app.chat.style;

import app.chat.config.TimingBuilder;

/**
 * List style holder that adds no state of its own to TimingBuilder, targeting ChatKitStyle.
 */
public class ListStyleBuilder
        extends TimingBuilder<ListStyleBuilder, ChatKitStyle>
{
    public ListStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    /** The recording's bit rate: the first value of TimingBuilder, as VoiceTouchHandler reads it. */
    public int getBitRate()
    {
        return getMaxDuration();
    }

    /** The shortest recording, in ms: TimingBuilder's interval, as VoiceTouchHandler reads it. */
    public long getMinDuration()
    {
        return getIntervalMs();
    }
}
