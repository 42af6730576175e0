// Stand-in for Alibaba's real-person check (com.alibaba.security.realidentity.RPVerify). No face check can run here:
// start() answers, on the main thread, that the check was not done (RPResult.AUDIT_NOT, as when the user cancels).
// Only a test's own call to setNextResult() gives another answer, once.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private static RPResult nextResult;
    private static String nextCode;
    private static String nextMsg;
    private static String lastToken;

    /** For tests: the answer of the next start() (one call only). */
    public static synchronized void setNextResult(RPResult result, String code, String msg) {
        nextResult = result;
        nextCode = code;
        nextMsg = msg;
    }

    /** For tests: the token of the last start(). */
    public static synchronized String getLastToken() {
        return lastToken;
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        final RPResult result;
        final String code;
        final String msg;
        synchronized (RPVerify.class) {
            lastToken = verifyToken;
            if (nextResult != null) {
                result = nextResult;
                code = nextCode;
                msg = nextMsg;
                nextResult = null;
            } else {
                result = RPResult.AUDIT_NOT;
                code = "-1";
                msg = "real-person check unavailable: cancelled";
            }
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result, code, msg);
            }
        });
    }
}
