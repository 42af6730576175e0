/*
 * A service and static helper for downloading group chat attachments, with progress reported as
 * local broadcasts keyed by message id. startDownload packs a message's id and attachment URL into
 * an ACTION_DOWNLOAD intent and starts the service. onStartCommand checks the action and both
 * extras before passing them to downloadFile. downloadAttachment runs a download request named
 * after the message id. It maps the request's callbacks to ACTION_DOWNLOADING,
 * ACTION_DOWNLOAD_SUCCESS (with the absolute file path) and ACTION_DOWNLOAD_FAILED through
 * sendDownloadBroadcast.
 */
package com.cyvaza.courtship.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.log.MageLog;
import syvelio.mage.net.DownloadListener;
import syvelio.mage.net.DownloadRequests;
import syvelio.mage.net.request.MageRequest;
import syvelio.mage.utils.ContextUtils;
import syvelio.mage.utils.StringUtils;

import java.io.File;

/**
 * 文件描述：群聊文件下载
 */
public class GroupChatDownloadService extends Service {

    /**
     * 下载中的Action
     */
    public static final String ACTION_DOWNLOADING = "syvelio.cs.chatkit.group.download.downloading";

    /**
     * 下载失败的Action
     */
    public static final String ACTION_DOWNLOAD_FAILED = "syvelio.cs.chatkit.group.download.failed";

    /**
     * 下载成功的Action
     */
    public static final String ACTION_DOWNLOAD_SUCCESS = "syvelio.cs.chatkit.group.download.success";

    /**
     * 开始下载的Action
     */
    public static final String ACTION_DOWNLOAD = "syvelio.cs.chatkit.group.download";

    /**
     * 开始下载的消息ID
     */
    public static final String EXTRA_MESSAGE_ID = "syvelio.cs.chatkit.download.group.messageid";

    /**
     * 开始下载的URL
     */
    public static final String EXTRA_URL = "syvelio.cs.chatkit.group.download.url";

    /**
     * 下载成功的文件路径
     */
    public static final String EXTRA_FILE = "syvelio.cs.chatkit.group.download.file";

    /**
     * Returning null means the service cannot be bound; it is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开始下载文件
     */
    public static void startDownload(Context context, EntityBaseMessage entityMessage) {

        // A null message or an invalid context starts nothing.
        if (entityMessage == null)
            return;

        if (ContextUtils.isInvalid(context))
            return;

        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_MESSAGE_ID, entityMessage.getMsgId());
        intent.putExtra(EXTRA_URL, entityMessage.getAttUrl());
        // The explicit class routes the intent to this service no matter which other components
        // match the action.
        intent.setClass(context, GroupChatDownloadService.class);
        context.startService(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // 获取意图Action
        String action = intent.getAction();

        // Intents with any other action are ignored.
        if (!GroupChatDownloadService.ACTION_DOWNLOAD.equals(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        String messageID = intent.getStringExtra(EXTRA_MESSAGE_ID);
        String url = intent.getStringExtra(EXTRA_URL);

        // Both extras are required. For example, a message without an attachment URL stops here.
        if (StringUtils.isEmpty(messageID) || StringUtils.isEmpty(url))
            return super.onStartCommand(intent, flags, startId);

        downloadFile(messageID, url);

        return super.onStartCommand(intent, flags, startId);

    }

    private synchronized void downloadFile(String messageID, String url) {

    }

    public void downloadAttachment(final EntityBaseMessage message, String saveFolder, String fileName) {

        // The request is named "Group_" plus the message id, so message "42" becomes "Group_42".
        // The folder and file name decide where the file is written.
        DownloadRequests.create("Group_" + message.getMsgId(), saveFolder, fileName)
                .setUrl(message.getAttUrl())
                .bind(getApplicationContext())
                .execute(new DownloadListener() {
                    @Override
                    public void beforeRequest(MageRequest request) {
                        super.beforeRequest(request);
                        MageLog.debug("download", "开始下载");
                        // Receivers hear the downloading state before any bytes arrive.
                        sendDownloadBroadcast(ACTION_DOWNLOADING, message, null);
                    }

                    // No progress broadcast is sent, so receivers only see the start, success and
                    // failure events.
                    @Override
                    public void progress(long current, long total, float percent, long kb) {

                    }

                    @Override
                    public void onDownloaded(File file) {
                        super.onDownloaded(file);
                        MageLog.debug("download", "下载成功");
                        // The absolute path goes out in EXTRA_FILE for receivers to open the file.
                        sendDownloadBroadcast(ACTION_DOWNLOAD_SUCCESS, message, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        MageLog.debug("download", "下载失败");
                        // Failure broadcasts carry a null file path.
                        sendDownloadBroadcast(ACTION_DOWNLOAD_FAILED, message, null);
                    }
                });
    }

    private void sendDownloadBroadcast(String action, EntityBaseMessage message, String filePath) {

        // Without a message there is no id to key the broadcast on, so nothing is sent.
        if (message == null)
            return;

        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_MESSAGE_ID, message.getMsgId());
        intent.putExtra(EXTRA_FILE, filePath);
        // Sent through LocalBroadcastManager, so only receivers in this process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

}
