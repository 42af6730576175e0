/*
 * Keeps message attachments and bubble pictures in step with their downloads. CIM_DownloadService
 * fetches attachments and reports back through three local broadcasts. The receiver registered in
 * onCreate and removed in onDestroy finds the message by id in the conversation's cache, updates
 * its status and path, saves it and notifies the conversation. Direct downloads through
 * RequestFactory are deduplicated by URL in downloadingFiles. When one finishes, it queues a
 * notify task for the whole list or an indexed task for one row.
 */
package syvelio.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.services.CIM_DownloadService;

import app.core.log.Logger2;
import app.jump.IntentExtras;
import app.net.ConversionCallback;
import app.net.RequestFactory;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class CIM_DownloadActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatMessageListActivity<FieldType, ConType> {

    // 保存正在下载的文件名的字段
    private ArrayList<String> downloadingFiles;

    // 定义下载动作，在此方法中触发下载
    private void downloadFile(
            String conversationId,
            String chatName,
            String fileUrl,
            ConversionCallback callback) {

        RequestFactory
                .downloadTo(conversationId, chatName, conversationId)
                .setUrl(fileUrl)
                .attachActivity(this)
                .executeWith(callback);

    }

    // 创建下载结果的广播动作
    private String[] downloadActions = new String[]{
            "syvelio.im.chatkit.download.downloading",
            "syvelio.im.chatkit.download.success",
            "syvelio.im.chatkit.download.failed"
    };

    // 定义下载的广播实体
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 如果对话还不存在，无视获取到的数据
            if (getConversation() == null)
                return;

            String action = intent.getAction();

            // 验证收到的Action是否在下载Action列表之内
            if (!Arrays.asList(downloadActions).contains(action)) {
                return;
            }

            Logger2.debug("download", "收到下载广播：" + action);

            // 获取消息id
            String messageId = IntentExtras.getString("syvelio.im.chatkit.download.messageid", intent);

            // 获取消息实体
            EntityBaseMessage entityBaseMessage = getConversation().getChatFieldsCache().findMessage(messageId);
            // With no message for this id in the cache, nothing is changed or saved.
            if (entityBaseMessage == null) {
                return;
            }

            if (action.equals("syvelio.im.chatkit.download.downloading")) {

                // 如果已经下载成功，就不必更新状态
                if (entityBaseMessage.getAttStatus() != 4) {
                    // Every progress broadcast writes 3 unless the status is already 4, the value
                    // set on success, so a late progress broadcast cannot undo a finished
                    // download.
                    entityBaseMessage.setAttStatus(3);
                }

            } else if (action.equals("syvelio.im.chatkit.download.success")) {

                // 获取文件路径
                String m3uPath = IntentExtras.getString("syvelio.im.chatkit.download.file", intent);
                // A success broadcast without a file path returns before anything is set or saved,
                // so the status stays as it was, for example 3.
                if (StringUtils.isEmptyOrNull(m3uPath))
                    return;

                // 设置附件路径
                entityBaseMessage.setAttPath(m3uPath);

                // 保存下载完成标识
                entityBaseMessage.setAttStatus(4);

            } else if (action.equals("syvelio.im.chatkit.download.failed")) {
                // A failure writes 2 and leaves any earlier path untouched.
                entityBaseMessage.setAttStatus(2);
            }

            // 保存消息实体
            entityBaseMessage.save();

            // 告知消息实体已经更新
            getConversation().notifyMessageChange(messageId);

        }

    };

    /**
     * Returns the live list, which is null until the first download starts; the callbacks below
     * reach it through here.
     */
    public static ArrayList getDownloadingFiles(CIM_DownloadActivity activity) {
        return activity.downloadingFiles;
    }

    public static String[] getDownloadActions(CIM_DownloadActivity activity) {
        return activity.downloadActions;
    }

    // 注册下载的广播实体
    private void registerDownloadReceiver() {

        IntentFilter downloadFilter = new IntentFilter();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach the receiver.
        for (String action : downloadActions) {
            downloadFilter.addAction(action);
        }

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(downloadReceiver, downloadFilter);

    }

    /**
     * Duplicate requests are detected by URL. Only onDownloaded or onError removes a URL from the
     * list, so until then later calls for the same URL return early.
     */
    public void startDownload(
            final String conversationId,
            final String chatName,
            final String fileUrl,
            int attStatus) {

        // 如果下载的路径为空，则不下载
        if (StringUtils.isEmptyOrNull(fileUrl)) {
            return;
        }

        // 如果下载的数据为空，则新建一个数据集合来放置
        if (downloadingFiles == null) {
            downloadingFiles = new ArrayList<>();
        }

        // 如果要下载的信息已经在下载名单上了，则放弃这次下载
        if (downloadingFiles.contains(fileUrl)) {
            return;
        }

        // 将需要下载的数据加进名单上
        downloadingFiles.add(fileUrl);

        // 请求数据
        downloadFile(conversationId, chatName, fileUrl, new ConversionCallback() {

            @Override
            public void beforeRequest(NetRequest request) {
                Logger2.info("开始下载气泡文件");
            }

            @Override
            public void onDownloaded(File file) {
                Logger2.info("气泡文件下载完成");
                // The URL is freed before the notify task is queued; the notify task updates the
                // whole list, not one row.
                if (getDownloadingFiles(CIM_DownloadActivity.this) != null) {
                    getDownloadingFiles(CIM_DownloadActivity.this).remove(fileUrl);
                }
                addNotifyTask();
            }

            @Override
            public void onError(int code, String message) {
                // An error only frees the URL so it can be requested again; no task is queued.
                if (getDownloadingFiles(CIM_DownloadActivity.this) != null) {
                    getDownloadingFiles(CIM_DownloadActivity.this).remove(fileUrl);
                }
            }

        });
    }

    /**
     * Downloads a chat bubble's nine-patch picture from url to dirPath/fileName (once per url at a
     * time); when it is there, the row at position is drawn again so it shows the bubble.
     */
    public void downloadBubble(String fileName, String dirPath, final String url, final int position) {

        // Both url and dirPath must be non-empty; fileName is passed on unchecked.
        if (StringUtils.isEmptyOrNull(url) || StringUtils.isEmptyOrNull(dirPath))
            return;

        if (downloadingFiles == null)
            downloadingFiles = new ArrayList<>();

        // A URL already being downloaded returns at once, so two rows sharing one bubble start one
        // request.
        if (downloadingFiles.contains(url))
            return;

        downloadingFiles.add(url);
        // The target folder and any missing parents are created before the request; an existing
        // folder is left as is.
        new File(dirPath).mkdirs();

        RequestFactory.downloadTo(url, dirPath, fileName)
                .attachActivity(this)
                .executeWith(new ConversionCallback() {

                    @Override
                    public void onDownloaded(File file) {
                        if (downloadingFiles != null)
                            downloadingFiles.remove(url);
                        // A negative position still downloads but redraws no row; position 3
                        // queues an IndexedTask for row 3.
                        if (position >= 0)
                            addIndexedTask(position);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (downloadingFiles != null)
                            downloadingFiles.remove(url);
                    }
                });
    }

    /**
     * Downloads a message's attachment in CIM_DownloadService; its progress comes back through the
     * download broadcasts this page listens to.
     */
    public void startDownload(FieldType message) {
        CIM_DownloadService.startDownload(this, message);
    }

    // -------- Life Cycle--------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered even when a subclass ends onCreate early for a missing conversation;
        // onReceive then ignores each broadcast because getConversation() is null.
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }
}
