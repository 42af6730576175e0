/*
 * Posts and cancels the one status-bar notification that tracks an app update: plain, download,
 * progress and install states. Every show method starts from buildNotification, which is ongoing
 * and not auto-cancelling, adjusts flags, then posts under the id from AppUpdateManager's config,
 * so each state replaces the last. On Android 8.0 and later the channel is the configured one or a
 * default low-importance one, and only showDownloadNotification and showSimpleNotification create
 * it, so one of them should run before the other show methods. The config must be non-null for any
 * show method, since its id is read directly.
 */
package app.update.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import app.update.config.UpdateConfig;
import app.update.http.AppUpdateManager;

import syvelio.app.update.service.AUDownloadService;

import java.io.File;

/**
 *
 * 系统下拉通知栏
 */
public final class NotificationHelper {

    /**
     * 在Android 8.0及以上创建默认的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void ensureChannel(NotificationManager manager) {

        // The config may be null here; then the default channel below is built.
        UpdateConfig config = AppUpdateManager.getInstance().getConfig();

        NotificationChannel channel = null;
        if (config != null) {
            channel = config.getChannel();
        }

        // With no configured channel, a default one is made from the constant id and name at
        // IMPORTANCE_LOW, so on Android 8.0 and later it plays no sound.
        if (channel == null) {
            channel = new NotificationChannel(AppUpdateConstants.channelId, AppUpdateConstants.channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setShowBadge(true);
        }

        // Repeated calls with the same id reuse the existing channel, so this can run before every
        // post.
        manager.createNotificationChannel(channel);
    }

    private static NotificationCompat.Builder buildNotification(Context context, int smallIcon, String ticker, String content) {

        // Below Android 8.0 the channel id is ignored, so it stays empty and getChannelId is
        // called only where channels exist.
        String channelId = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channelId = getChannelId();
        }

        // The base builder is ongoing and not auto-cancelled, so the notification stays until
        // replaced or cancelled; callers that want it dismissible override both flags.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(ticker)
                .setWhen(System.currentTimeMillis())
                .setContentText(content)
                .setAutoCancel(false)
                .setOngoing(true);

        return builder;
    }

    public static void cancelNotification(Context context) {

        // Does nothing when no config is set, since the id to cancel comes from it.
        if (AppUpdateManager.getInstance().getConfig() != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(AppUpdateManager.getInstance().getConfig().getNotificationId());
        }
    }

    /**
     * 获取配置的通知渠道ID，没有则返回默认渠道ID
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static String getChannelId() {

        // Falls back to the default constant id when no channel is configured or its id is empty,
        // matching the default channel ensureChannel creates.
        NotificationChannel channel = AppUpdateManager.getInstance().getConfig().getChannel();

        if (channel == null) {
            return AppUpdateConstants.channelId;
        }

        String id = channel.getId();

        if (TextUtils.isEmpty(id)) {
            return AppUpdateConstants.channelId;
        }

        return id;
    }

    /**
     * 返回是否可以通知
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // False means notifications posted by this helper will not be shown to the user.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 显示安装通知
     * @param logoRes 通知栏logo
     * @param title 通知栏标题
     * @param content 通知栏内容
     * @param authority 7.x及以上版本专用，APP的 AndroidManifest.xml 里配置的fileprovider的android:authorities属性
     * @param installFile 安装包文件
     */
    public static void showInstallNotification(Context context, int logoRes, String title, String content, String authority, File installFile) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The earlier notification under the same id is removed first, so the install prompt is
        // posted as a new notification rather than updating the download or progress one.
        manager.cancel(AppUpdateManager.getInstance().getConfig().getNotificationId());

        // 调用系统安装程序
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the installer is launched through a PendingIntent from a
        // context that need not be an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        Uri installFileUri;
        // From Android 7.0 a file URI cannot be handed to another app, so the file is shared as a
        // content URI through the FileProvider registered under authority, and the installer gets
        // temporary read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
            installFileUri = FileProvider.getUriForFile(context, authority, installFile);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }
        else {
            // Older versions accept a plain file URI.
            installFileUri = Uri.fromFile(installFile);
        }

        // The package-archive MIME type makes the system package installer handle the intent.
        i.setDataAndType(installFileUri, "application/vnd.android.package-archive");

        // FLAG_CANCEL_CURRENT drops an earlier matching PendingIntent, so a tap always carries
        // this install file's URI.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notif = buildNotification(context, logoRes, title, content)
                .setContentIntent(contentIntent)
                .build();

        // Set after build so it overrides the builder's autoCancel(false): tapping to install
        // removes the notification even though it is ongoing.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        manager.notify(AppUpdateManager.getInstance().getConfig().getNotificationId(), notif);
    }

    /**
     * 显示下载通知
     * @param context 上下文
     * @param logoRes 通知栏logo
     * @param title 通知栏标题
     * @param content 通知栏内容
     */
    public static void showDownloadNotification(Context context, int logoRes, String title, String content) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(manager);
        }

        // Tapping the notification starts AUDownloadService.
        Intent intent = new Intent(context, AUDownloadService.class);

        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent for request code 0 instead
        // of creating another.
        PendingIntent cPend = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Unlike the base builder, this one is not ongoing, closes on tap and asks for the default
        // sound.
        Notification notification = buildNotification(context, logoRes, title, content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(cPend)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();

        manager.notify(AppUpdateManager.getInstance().getConfig().getNotificationId(), notification);
    }

    /**
     * 显示一个简单的通知
     */
    public static void showSimpleNotification(Context context, int logoRes, String title, String content) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(manager);
        }

        // Keeps the base ongoing flag, so it remains until another post under the same id or
        // cancelNotification.
        Notification notification = buildNotification(context, logoRes, title, content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();

        manager.notify(AppUpdateManager.getInstance().getConfig().getNotificationId(), notification);
    }

    /**
     * 通知栏更新显示进度，max 为 -1 时显示不确定进度
     */
    public static void showProgressNotification(Context context, int logoRes, String title, String content, int max, int progress) {

        // Does not create the channel itself; on Android 8.0 and later it depends on an earlier
        // showDownloadNotification or showSimpleNotification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // max -1 sets the indeterminate flag: (max -1, progress 0) shows a moving bar, while (max
        // 100, progress 40) shows a bar 40% full; no sound default is added.
        Notification notification = buildNotification(context, logoRes, title, content)
                .setProgress(max,progress, max == -1).build();

        manager.notify(AppUpdateManager.getInstance().getConfig().getNotificationId(), notification);
    }
}
