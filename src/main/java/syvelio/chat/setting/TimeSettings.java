package syvelio.chat.setting;

/**
 * How the chat shows a message's time when the message has no formatted time of its own: the
 * SimpleDateFormat pattern.
 */
public class TimeSettings
{
    private String pattern = "yyyy-MM-dd HH:mm";

    public String getPattern()
    {
        return pattern;
    }

    public TimeSettings setPattern(String pattern)
    {
        if (pattern != null && !pattern.isEmpty())
            this.pattern = pattern;
        return this;
    }

    /** The pattern, under the name the group chat rows read it by. */
    public String getDateFormat()
    {
        return getPattern();
    }
}
