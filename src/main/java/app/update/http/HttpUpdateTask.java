/*
 * Implements UpdateTask by downloading one file through the app's request layer under a fixed tag.
 * download stores the destination and listener, then starts the request; the request callbacks
 * forward start, progress, completion and errors to the listener as read at callback time. cancel
 * aborts requests sent with that tag, and release drops the context and listener so later
 * callbacks are skipped.
 */
package app.update.http;

import android.content.Context;

import app.net.ConversionCallback;
import app.net.RequestFactory;
import app.util.lifecycle.NetRequest;
import app.update.listener.UpdateListener;
import app.update.task.UpdateTask;

import java.io.File;

public class HttpUpdateTask extends UpdateTask {

    /**
     * Shared by every instance, so cancel stops each download sent with this tag, not only this
     * task's.
     */
    private static final String TAG = "AppUpdate.AUHttpDownloadManager";

    private String url;
    private String savePath;
    private String fileName;
    private UpdateListener listener;
    private Context context;

    public HttpUpdateTask(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void download(String savePath, String fileName, UpdateListener listener) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.listener = listener;

        this.startDownload();
    }

    private void startDownload() {

        // With no listener no request is sent at all.
        if(listener == null) return;

        RequestFactory
                .downloadTo(TAG, url, fileName)
                .setUrl(url)
                .setSavePath(savePath)
                .setRequestDesc("下载更新")
                .bindContext(context)
                .send(new ConversionCallback() {
                    @Override
                    public void beforeRequest(NetRequest request) {
                        super.beforeRequest(request);
                        // Each callback reads the listener again through getListener, so once
                        // release sets it to null any later callback is dropped.
                        if (getListener(HttpUpdateTask.this) != null) getListener(HttpUpdateTask.this).start();
                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        if (getListener(HttpUpdateTask.this) != null) getListener(HttpUpdateTask.this).onDownloaded(file);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Message and code are joined without a separator: "timeout" with code 504
                        // gives "timeout504".
                        if (getListener(HttpUpdateTask.this) != null) getListener(HttpUpdateTask.this).error(msg + code);
                    }

                    @Override
                    public void progress(long done, long total, float percent, long speed) {
                        super.progress(done, total, percent, speed);
                        if (getListener(HttpUpdateTask.this) != null) getListener(HttpUpdateTask.this).onProgress(done, total, percent, speed);
                    }
                });
    }

    @Override
    public void cancel() {
        RequestFactory.cancelTag(TAG);
        // The listener hears of the cancel only if release has not cleared it yet.
        if (listener != null)
            listener.cancel();
    }

    @Override
    public void release() {
        context = null;
        listener = null;
    }

    public static UpdateListener getListener(HttpUpdateTask self) {
        return self.listener;
    }
}
