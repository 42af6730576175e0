package syvelio.app.update.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import app.update.config.UpdateConfig;
import app.update.http.AppUpdateManager;
import app.update.listener.UpdateListener;
import app.update.notify.AppUpdateConstants;
import app.update.notify.FileUtils;
import app.update.notify.NotificationHelper;

import java.io.File;

/**
 * Downloads the new app package (through AppUpdateManager and its task, i.e. the app's request
 * layer) and shows it in the notification bar: the progress while it runs, the install prompt when
 * the package is there, a "tap to retry" notice when it failed (tapping it starts this service
 * again, which downloads the last package again). Progress also reaches the UpdateConfig's listener.
 */
public class AUDownloadService extends Service {

    public static final String EXTRA_URL = "apkUrl";
    public static final String EXTRA_FILE_NAME = "apkName";

    /** The last package asked for: a start without extras (the retry notice) downloads it again. */
    private static String lastUrl;
    private static String lastFileName;

    /** Starts the download of the package at url, saved as fileName (a name ending in .apk). */
    public static void start(Context context, String url, String fileName) {
        Intent intent = new Intent(context, AUDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    /** The folder the packages are saved in. */
    public static File getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = new File(context.getFilesDir(), "download");
        }
        return base;
    }

    /** The FileProvider authority the install prompt shares the package under (see the manifest). */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".update.fileprovider";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_URL) != null) {
            lastUrl = intent.getStringExtra(EXTRA_URL);
            lastFileName = intent.getStringExtra(EXTRA_FILE_NAME);
        }
        if (lastUrl == null || AppUpdateManager.getInstance().isDownloading()) {
            // nothing to download, or the download already runs
            if (!AppUpdateManager.getInstance().isDownloading()) stopSelf(startId);
            return START_NOT_STICKY;
        }
        String fileName = lastFileName;
        if (fileName == null || fileName.length() == 0) {
            fileName = getPackageName() + AppUpdateConstants.apkSuffix;
        }
        String dir = getDownloadDir(this).getAbsolutePath();
        FileUtils.makeDirs(dir);
        // a package left by an earlier, broken download is not resumed
        if (FileUtils.fileExists(dir, fileName)) {
            FileUtils.deleteFile(dir, fileName);
        }
        AppUpdateManager.getInstance().download(getApplicationContext(), lastUrl, dir, fileName, new Notifier());
        return START_NOT_STICKY;
    }

    private boolean notifies() {
        UpdateConfig config = AppUpdateManager.getInstance().getConfig();
        return config.isShowNotification() && !config.isSilentMode();
    }

    private int logo() {
        int icon = AppUpdateManager.getInstance().getConfig().getIconResId();
        if (icon == -1 || icon == 0) {
            icon = getApplicationInfo().icon;
        }
        return icon != 0 ? icon : android.R.drawable.stat_sys_download;
    }

    private String appName() {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        return label != null ? label.toString() : getPackageName();
    }

    /** Opens the system installer on the package (the update config's autoInstall). */
    private void install(File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getAuthority(this), file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(i);
    }

    /** Turns the download's progress into notifications. */
    private class Notifier implements UpdateListener {

        private int shownPercent = -1;

        @Override
        public void start() {
            if (notifies()) {
                // this one creates the channel the progress notifications go to
                NotificationHelper.showSimpleNotification(AUDownloadService.this, logo(), appName(), "开始下载新版本");
                NotificationHelper.showProgressNotification(AUDownloadService.this, logo(), appName(), "正在下载新版本", -1, 0);
            }
        }

        @Override
        public void onProgress(long done, long total, float percent, long speed) {
            if (!notifies() || total <= 0) {
                return;
            }
            int p = (int) (done * 100 / total);
            // one notification per whole percent
            if (p == shownPercent) {
                return;
            }
            shownPercent = p;
            NotificationHelper.showProgressNotification(AUDownloadService.this, logo(), appName(), "正在下载新版本 " + p + "%", 100, p);
        }

        @Override
        public void onDownloaded(File file) {
            if (notifies()) {
                NotificationHelper.showInstallNotification(AUDownloadService.this, logo(), appName(), "下载完成，点击安装",
                        getAuthority(AUDownloadService.this), file);
            }
            if (AppUpdateManager.getInstance().getConfig().isAutoInstall()) {
                install(file);
            }
            stopSelf();
        }

        @Override
        public void error(String error) {
            if (notifies()) {
                NotificationHelper.showDownloadNotification(AUDownloadService.this, logo(), appName(), "下载失败，点击重试");
            }
            stopSelf();
        }

        @Override
        public void cancel() {
            NotificationHelper.cancelNotification(AUDownloadService.this);
            stopSelf();
        }
    }
}
