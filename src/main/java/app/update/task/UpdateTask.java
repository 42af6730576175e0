/*
 * Pluggable update download: download saves fileName under savePath and reports to the listener;
 * cancel stops it; release frees what it holds.
 */
package app.update.task;

import app.update.listener.UpdateListener;

public abstract class UpdateTask {

    /**
     * 用户下载一个文件，保存在savePath路径下的fileName文件
     */
    public abstract void download(String savePath, String fileName, UpdateListener listener);

    /**
     * 取消更新
     */
    public abstract void cancel();

    /**
     * 释放资源
     */
    public abstract void release();

}
