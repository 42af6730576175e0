package core.base.time;

import java.util.Locale;

/**
 * Time texts of the chat kit.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * A duration in milliseconds as minutes and seconds, e.g. 65,400 ms gives "01:05"; an hour
     * or more keeps counting minutes ("61:00"); a negative duration counts as 0.
     */
    public static String formatMinutesSeconds(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60L, totalSeconds % 60L);
    }
}
