/*
 * Fixed values shared by the update notifications and the downloaded installer file: default
 * channel id and name, a tag prefix, a notification id and the file suffix.
 */
package app.update.notify;

/**
 * app更新框架的常量池
 */

public final class AppUpdateConstants {

    /**
     * Notification常量
     */
    public static final String channelId = "au_appUpdate";

    public static final String channelName = "au_AppUpdate";

    public static final String tagPrefix = "AppUpdate.";

    public static final int notificationId = 1997;

    /**
     * 安装包文件后缀名
     */
    public static final String apkSuffix = ".apk";

}
