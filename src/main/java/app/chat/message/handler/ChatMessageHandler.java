/*
 * Passes each non-null parsed chat message to the ConversationChat it belongs to. Subclasses
 * supply matches() and parse(). handleMessage() here switches to the Android main thread with
 * RxJava and calls onNewMessage() there.
 */
package app.chat.message.handler;

import android.content.Context;
import android.util.Log;

import app.chat.storage.ConversationChat;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 聊天消息处理器
 */
public abstract class ChatMessageHandler<FieldType extends EntityBaseMessage> extends BaseMessageHandler<FieldType> {

    public ChatMessageHandler(Context context) {
        super(context);
    }

    public ChatMessageHandler(Context context, String name) {
        super(context, name);
    }

    @Override
    public void handleMessage(final FieldType message) {
        // Ignores a null message, including a null returned by parse() during the registry's
        // dispatch.
        if (message == null)
            return;

        // 在主线程中将消息交给所属的聊天分类

        Observable.just("update")
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, Object>() {
                    // Runs on the main thread because of subscribeOn(mainThread()). A message
                    // without a chat throws here, and that error goes to the error action below
                    // rather than to the caller.
                    @Override
                    public Object call(String s) {
                        // 将EntityBaseMessage交给相应的onNewMessage()处理
                        ConversationChat conversation = message.getChat();
                        if (conversation != null)
                            conversation.onNewMessage(message);
                        else
                            throw new MageRuntimeException("未找到chatFields所属的聊天分类!");
                        return null;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Such errors are only logged; handleMessage() does not rethrow them.
                        Log.e("ChatMessageHandler", e.getMessage(), e);
                    }
                });
    }

}
