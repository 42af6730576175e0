// Stand-in for Xiaomi push's logger set-up (com.xiaomi.mipush.sdk.Logger): keeps the hook.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    public static LoggerInterface getLogger() {
        return logger;
    }
}
