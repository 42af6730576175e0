/*
 * Downloads a chat message attachment in a started Service and reports progress through local
 * broadcasts. startDownload packs the message's ids, chat name and URL into an Intent.
 * onStartCommand checks those extras, and downloadMessage uses them to look up the chat, its
 * cached conversation and the stored message, then works out a local path and file name. download
 * sends the request, and its callbacks broadcast a downloading, success or failed action that
 * carries the same ids along with the saved file path on success. Receivers match the broadcasts
 * to a message through the EXTRA_ keys defined here.
 */
package syvelio.chat.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.chat.storage.ConversationChat;
import chat.kit.ChatKit;
import app.core.log.Logger2;
import app.net.ConversionCallback;
import app.net.RequestFactory;
import app.util.AppUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import java.io.File;

public class CIM_DownloadService extends Service
{
    /**
     * Broadcast actions for download state, sent only through LocalBroadcastManager, so only
     * receivers inside this app get them.
     */
    public static final String ACTION_DOWNLOADING = "syvelio.im.chatkit.download.downloading" ;
    public static final String ACTION_SUCCESS = "syvelio.im.chatkit.download.success" ;
    public static final String ACTION_FAILED = "syvelio.im.chatkit.download.failed" ;

    /**
     * Start action; onStartCommand ignores any Intent whose action differs.
     */
    public static final String ACTION_DOWNLOAD = "syvelio.im.chatkit.download" ;

    /**
     * Extra keys shared by the start Intent and the status broadcasts, so a receiver can match a
     * broadcast to its message.
     */
    public static final String EXTRA_MESSAGE_ID = "syvelio.im.chatkit.download.messageid" ;
    public static final String EXTRA_CONVERSATION_ID = "syvelio.im.chatkit.download.conversationid" ;
    public static final String EXTRA_CHAT_NAME = "syvelio.im.chatkit.download.chat.name" ;
    public static final String EXTRA_URL = "syvelio.im.chatkit.download.url" ;
    public static final String EXTRA_FILE = "syvelio.im.chatkit.download.file" ;

    public static void notifyStatus(CIM_DownloadService service , String action , EntityBaseMessage message , String file)
    {
        service.broadcastStatus(action , message , file);
    }

    /**
     * Returns silently, with no callback, when the message is null or the device is offline;
     * messageInfo.getChat() must not be null.
     */
    public static void startDownload(Context context , EntityBaseMessage messageInfo)
    {
        // messageInfo为空，直接返回
        if(messageInfo == null)
        {
            return ;
        }

        if(AppUtils.isOffline(context))
        {
            return ;
        }

        Intent intent = new Intent() ;
        intent.setAction(ACTION_DOWNLOAD) ;
        intent.putExtra(EXTRA_MESSAGE_ID , messageInfo.getMsgId()) ;
        intent.putExtra(EXTRA_CONVERSATION_ID , messageInfo.getlConvId());
        intent.putExtra(EXTRA_CHAT_NAME , messageInfo.getChat().getName());
        intent.putExtra(EXTRA_URL , messageInfo.getAttUrl()) ;
        intent.setClass(context , CIM_DownloadService.class) ;

        context.startService(intent);
    }

    /**
     * Synchronized on the service, so lookups from overlapping start commands run one after
     * another. Each failed lookup ends quietly with no broadcast, so listeners receive no failed
     * status in those cases.
     */
    private synchronized void downloadMessage(String messageId , String conversationId , String chatName  , String url)
    {
        // 消息所属的Chat
        ConversationChat chat = ChatKit.getInstance().getChat(chatName) ;
        if(chat == null)
        {
            return ;
        }

        // 查到该条消息所属的会话
        CIM_Conversation conversation = chat.getCachedConversation(conversationId) ;
        if(conversation == null)
        {
            return ;
        }

        // 从存储中读取消息
        EntityBaseMessage message = conversation.getChat().getStore().findMessage(conversation.getlConvId(), messageId);
        if(message == null)
        {
            return ;
        }

        // 获取本地的保存路径
        String localPath = chat.getLocalPath(message) ;
        // A missing save directory stops the download; a missing file name does not, because a
        // fallback name is made below.
        if(StringUtils.isEmptyOrNull(localPath))
        {
            return ;
        }
        String localName = chat.getLocalFileName(message) ;

        // Fallback name from the current time in milliseconds, for example file_1700000000000.
        String realName = StringUtils.isEmptyOrNull(localName) ? "file_" + System.currentTimeMillis() : localName ;

        // 开始下载
        this.download(message , conversation , localPath , realName);
    }

    /**
     * A null message sends nothing, so every broadcast carries a message id, conversation id and
     * chat name.
     */
    private void broadcastStatus(String action , EntityBaseMessage message , String file)
    {
        if(message == null)
        {
            return ;
        }

        Intent intent = new Intent() ;
        intent.setAction(action) ;
        intent.putExtra(EXTRA_MESSAGE_ID , message.getMsgId());
        intent.putExtra(EXTRA_CONVERSATION_ID , message.getlConvId());
        intent.putExtra(EXTRA_CHAT_NAME , message.getChat().getName());
        intent.putExtra(EXTRA_CHAT_NAME , message.getChat().getName());
        // File path is set only for the success action; downloading and failed send null.
        intent.putExtra(EXTRA_FILE , file) ;

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The request key joins the conversation id and message id with an underscore, and the remote
     * URL comes from the message itself, not from the Intent extra.
     */
    public void download(EntityBaseMessage messageInfo , CIM_Conversation conversation  , String urlDownloadTo  , String localFileName)
    {
        // 下载附件
        RequestFactory.downloadTo(messageInfo.getlConvId() + "_" + messageInfo.getMsgId() , urlDownloadTo, localFileName)
                // 远程URL
                .setUrl(messageInfo.getAttUrl())
                // 传入Context
                .withContext(getApplicationContext())
                // 回调
                .execute(new ConversionCallback()
                {
                    @Override
                    public void beforeRequest(NetRequest request)
                    {
                        super.beforeRequest(request);
                        Logger2.log("download" , "开始下载");

                        // 发送通知
                        notifyStatus(CIM_DownloadService.this , ACTION_DOWNLOADING , messageInfo , null);
                    }

                    // Progress is not broadcast; listeners only see the start, success and failure
                    // states.
                    @Override
                    public void progress(long total, long currentPosition, float progress, long bytesPerSecond)
                    {
                    }

                    @Override
                    public void onDownloaded(File outputFile)
                    {
                        // Passes the absolute path of the saved file to receivers through
                        // EXTRA_FILE.
                        super.onDownloaded(outputFile);
                        Logger2.log("download" , "下载成功");

                        // 发送通知
                        notifyStatus(CIM_DownloadService.this , ACTION_SUCCESS , messageInfo , outputFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(int retCode, String errorMessage)
                    {
                        // The return code and error text are not forwarded; receivers only learn
                        // that the download failed.
                        super.onError(retCode, errorMessage);
                        Logger2.log("download" , "下载失败");

                        // 发送通知
                        notifyStatus(CIM_DownloadService.this , ACTION_FAILED , messageInfo , null);
                    }

                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null Intent arrives when the system restarts the service, and it carries no work.
        if(intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // getAction() is dereferenced directly, so an Intent with no action throws here.
        if(!intent.getAction().equals(ACTION_DOWNLOAD))
        {
            return super.onStartCommand(intent, flags, startId);
        }

        String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID) ;
        String conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID) ;
        String chatName = intent.getStringExtra(EXTRA_CHAT_NAME) ;
        String url = intent.getStringExtra(EXTRA_URL) ;

        // All four extras must be non-empty; otherwise the command is dropped without a broadcast.
        if(StringUtils.isEmptyOrNull(messageId) || StringUtils.isEmptyOrNull(conversationId) || StringUtils.isEmptyOrNull(chatName) || StringUtils.isEmptyOrNull(url))
        {
            return super.onStartCommand(intent , flags , startId);
        }

        // 下载消息
        this.downloadMessage(messageId, conversationId , chatName , url) ;

        return super.onStartCommand(intent , flags , startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Started-only service; binding is not supported.
        return null;
    }
}
