// Stand-in for Xiaomi push's logger hook (com.xiaomi.channel.commonutils.logger.LoggerInterface).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
