package flowers.live.common.core.framework.util;

import java.util.Locale;

/**
 * Count-down texts of the flowers screens.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Seconds as minutes and seconds: 125 gives "02:05"; minutes do not wrap at an hour (3725
     * gives "62:05"); a negative count shows as "00:00".
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0L, seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60L, s % 60L);
    }
}
