/*
 * Receives each send result from the socket services, looks up the original message in
 * MessageCache by the result's message ID, and passes it to onSuccess or onFailure for the
 * subclass. The cache entry is removed after either callback, so it must still be there when the
 * result arrives.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syvelio.mage.nio.result.NioMessageResult;

import nio.cache.MessageCache;
import app.net.nio.KeyDerivedTask;

/**
 * n.io that can use socket that run on main process in service
 * 这个对象是NIO 发送消息的反馈broadcast，其内容是消息执行反馈
 * 用于接受反馈，展现到界面
 */

public abstract class NioResultService extends Service
{

    // input extra
    public static final String ACTION_MESSAGE_RESULT = "syvelio.nio.message.result";


    // Service的启动
    //==================================================================================================================

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    // Socket的通信
    //==================================================================================================================

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals(ACTION_MESSAGE_RESULT))
            {
                // The extra key "result" matches the senders; a missing or null result ends the
                // call without touching the cache.
                NioMessageResult resultIntent = (NioMessageResult) intent.getSerializableExtra("result");

                if (resultIntent == null)
                    return START_STICKY;

                if (resultIntent.isSuccess())
                    onSuccess(MessageCache.getById(resultIntent.getMessageId()));
                else
                    onFailure(MessageCache.getById(resultIntent.getMessageId()));

                // Removal follows the callback, so onSuccess and onFailure still find the message;
                // a second result for the same ID would look up a removed entry.
                MessageCache.removeById(resultIntent.getMessageId());
            }

        }


        return START_STICKY;
    }


    // 有关消息发送结果的反馈
    //==================================================================================================================

    // 消息发送失败
    public abstract void onFailure(KeyDerivedTask message);

    // 消息发送成功
    public abstract void onSuccess(KeyDerivedTask message);

}
