/*
 * Callbacks for one update download: its start, progress with percent and speed, the finished
 * file, an error message, or cancellation.
 */
package app.update.listener;

import java.io.File;

public interface UpdateListener {

    /**
     * 开始
     */
    void start();

    /**
     * 下载进度监听
     */
    void onProgress(long done, long total, float percent, long speed);

    /**
     * 下载完事
     */
    void onDownloaded(File file);

    /**
     * 错误时回调
     */
    void error(String error);


    /**
     * 停掉了
     */
    void cancel();

}
