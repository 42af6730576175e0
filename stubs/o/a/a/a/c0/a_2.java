package o.a.a.a.c0;

/**
 * Stand-in for commons-lang3's DurationFormatUtils (shrunk name): a duration in milliseconds
 * written by a pattern of H (hours), m (minutes), s (seconds) and S (millis) letters, each run
 * zero-padded to its length; other characters are copied. E.g. a(75000, "mm:ss") = "01:15",
 * a(3725000, "HH:mm:ss") = "01:02:05". The largest unit in the pattern takes the whole rest.
 */
public class a_2 {

    public static String a(long durationMillis, String format) {
        if (format == null) {
            return "";
        }
        long ms = Math.max(0, durationMillis);
        boolean hasH = format.indexOf('H') >= 0, hasM = format.indexOf('m') >= 0, hasS = format.indexOf('s') >= 0;
        long hours = 0, minutes = 0, seconds = 0;
        if (hasH) { hours = ms / 3600000L; ms -= hours * 3600000L; }
        if (hasM) { minutes = ms / 60000L; ms -= minutes * 60000L; }
        if (hasS) { seconds = ms / 1000L; ms -= seconds * 1000L; }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            int j = i;
            while (j < format.length() && format.charAt(j) == c) j++;
            int len = j - i;
            long value;
            switch (c) {
                case 'H': value = hours; break;
                case 'm': value = minutes; break;
                case 's': value = seconds; break;
                case 'S': value = ms; break;
                default:
                    out.append(format, i, j);
                    i = j;
                    continue;
            }
            String v = Long.toString(value);
            for (int k = v.length(); k < len; k++) out.append('0');
            out.append(v);
            i = j;
        }
        return out.toString();
    }
}
