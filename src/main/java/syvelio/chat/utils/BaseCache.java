package syvelio.chat.utils;

/** Times of the chat rows; the same rule as TimeUtils.formatTime. */
public final class BaseCache
{
    private BaseCache()
    {
    }

    public static String formatTime(long time)
    {
        return TimeUtils.formatTime(time);
    }
}
