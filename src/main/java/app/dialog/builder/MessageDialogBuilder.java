/*
 * Adds a message step to the base AlertDialog chain, by string resource id or by text. The String
 * overload setMessage only delegates to setMessageText, so both names reach the wrapped builder
 * the same way. Declaring itself as T lets every inherited setter return MessageDialogBuilder.
 */
package app.dialog.builder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class MessageDialogBuilder extends BaseDialogBuilder<MessageDialogBuilder> {
    public MessageDialogBuilder(Context context) {
        super(context);
    }

    /**
     * 设置对话框消息。
     *
     * @param messageId 消息字符串ID
     */
    public MessageDialogBuilder setMessage(@StringRes int messageId){
        builder.setMessage(messageId);
        return this;
    }

    /**
     * 设置对话框消息。
     *
     * @param message 消息字符串
     */
    public MessageDialogBuilder setMessageText(@NonNull String message) {
        builder.setMessage(message);
        return this;
    }

    /** Same as setMessageText. */
    public MessageDialogBuilder setMessage(@NonNull String message) {
        return setMessageText(message);
    }
}
