/*
 * Every public method passes its arguments to write with a fixed priority, so the methods differ
 * only in level: VERBOSE, DEBUG, INFO, WARN or ERROR. write picks the tag from the first argument
 * and joins the rest into one message for Log.println. The constructor is protected so that Logger
 * can extend the class.
 */
package app.core.log;

import android.util.Log;

/**
 * The app's log facade. Callers pass either a message, or a tag and then the message parts
 * (several code generations call it under different method names; they all log the same way).
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "App";

    protected Logger2() {
    }

    private static void write(int priority, Object... parts) {
        // A null or empty argument list logs nothing.
        if (parts == null || parts.length == 0) {
            return;
        }
        String tag = DEFAULT_TAG;
        int start = 0;
        // The first part counts as a tag only when it is a String and more parts follow. For
        // example, w("ConfigLoader", "no page table") logs "no page table" under ConfigLoader,
        // while a lone d("hello") logs "hello" under App.
        if (parts.length > 1 && parts[0] instanceof String) {
            tag = (String) parts[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < parts.length; i++) {
            Object p = parts[i];
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable is written as its full stack trace, and any other part goes through
            // String.valueOf, so a null part appears as "null".
            if (p instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) p));
            } else {
                sb.append(String.valueOf(p));
            }
        }
        // A null or empty String tag falls back to App.
        Log.println(priority, tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, sb.toString());
    }

    public static void log(Object... parts) { write(Log.DEBUG, parts); }
    public static void logWithTag(Object... parts) { write(Log.DEBUG, parts); }
    public static void logMessage(Object... parts) { write(Log.DEBUG, parts); }
    public static void logDebug(Object... parts) { write(Log.DEBUG, parts); }
    public static void logInfo(Object... parts) { write(Log.INFO, parts); }
    public static void logError(Object... parts) { write(Log.ERROR, parts); }
    public static void print(Object... parts) { write(Log.DEBUG, parts); }
    public static void printWithTag(Object... parts) { write(Log.DEBUG, parts); }
    public static void trace(Object... parts) { write(Log.VERBOSE, parts); }
    public static void verbose(Object... parts) { write(Log.VERBOSE, parts); }
    public static void v(Object... parts) { write(Log.VERBOSE, parts); }
    public static void debug(Object... parts) { write(Log.DEBUG, parts); }
    public static void d(Object... parts) { write(Log.DEBUG, parts); }
    public static void info(Object... parts) { write(Log.INFO, parts); }
    public static void i(Object... parts) { write(Log.INFO, parts); }
    public static void warn(Object... parts) { write(Log.WARN, parts); }
    public static void w(Object... parts) { write(Log.WARN, parts); }
    public static void error(Object... parts) { write(Log.ERROR, parts); }
    public static void e(Object... parts) { write(Log.ERROR, parts); }
}
