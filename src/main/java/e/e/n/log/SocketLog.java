/*
 * Sends debug text to Logger2 under the fixed tag, and drops it whenever the static enabled switch
 * is false.
 */
package e.e.n.log;

import app.core.log.Logger2;

/**
 * 调试日志的输出类。
 **/

public class SocketLog {

    public static final String TAG = "NioSocket";

    public static boolean enabled = true;

    public static void log(String formatContentsString) {
        if (enabled) {
            Logger2.log(TAG, formatContentsString);
        }
    }

}
