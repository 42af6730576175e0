package app.update.http;

import android.content.Context;

import java.io.File;

import app.update.config.UpdateConfig;
import app.update.listener.UpdateListener;
import app.update.task.UpdateTask;

/**
 * Runs the app update: keeps the update's settings ({@link UpdateConfig}) and downloads the new
 * package with the config's task (an {@link HttpUpdateTask} by default), telling the config's
 * listener. One download at a time.
 */
public class AppUpdateManager {

    private static final AppUpdateManager INSTANCE = new AppUpdateManager();

    private UpdateConfig config = new UpdateConfig();
    private UpdateTask runningTask;

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getConfig() {
        return config;
    }

    public AppUpdateManager setConfig(UpdateConfig config) {
        this.config = config != null ? config : new UpdateConfig();
        return this;
    }

    public synchronized boolean isDownloading() {
        return runningTask != null;
    }

    /** Downloads the package at url into savePath/fileName; false when a download already runs. */
    public synchronized boolean download(Context context, String url, String savePath, String fileName) {
        return download(context, url, savePath, fileName, null);
    }

    /**
     * As {@link #download(Context, String, String, String)}; progress is told to watcher (the download
     * service's notifications) first, then to the config's listener.
     */
    public synchronized boolean download(Context context, String url, String savePath, String fileName,
                                         final UpdateListener watcher) {
        if (runningTask != null) {
            return false;
        }
        UpdateTask task = config.getTask() != null ? config.getTask() : new HttpUpdateTask(url, context);
        runningTask = task;
        final UpdateListener outer = config.getListener();
        task.download(savePath, fileName, new UpdateListener() {
            @Override
            public void start() {
                if (watcher != null) watcher.start();
                if (outer != null) outer.start();
            }

            @Override
            public void onProgress(long done, long total, float percent, long speed) {
                if (watcher != null) watcher.onProgress(done, total, percent, speed);
                if (outer != null) outer.onProgress(done, total, percent, speed);
            }

            @Override
            public void onDownloaded(File file) {
                finished();
                if (watcher != null) watcher.onDownloaded(file);
                if (outer != null) outer.onDownloaded(file);
            }

            @Override
            public void error(String error) {
                finished();
                if (watcher != null) watcher.error(error);
                if (outer != null) outer.error(error);
            }

            @Override
            public void cancel() {
                finished();
                if (watcher != null) watcher.cancel();
                if (outer != null) outer.cancel();
            }
        });
        return true;
    }

    public synchronized void cancel() {
        if (runningTask != null) {
            runningTask.cancel();
            runningTask = null;
        }
    }

    private synchronized void finished() {
        if (runningTask != null) {
            runningTask.release();
            runningTask = null;
        }
    }
}
