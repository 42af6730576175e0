/*
 * Sent-side text base that is also a send-status callback. After the text parent parses any
 * composite content, each bind asks the dispatcher whether this message should now be sent through
 * the activity.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_TextHolder;

import chat.bean.wrapper.SenderRoleMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.SendStatusDispatcher;

/**
 * [聊天消息Holder]文本消息的基类</br>
 */
public abstract class CIM_SentTextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderRoleMessage> extends CIM_TextHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_SentTextHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 开始发送
        int dispatchResult = SendStatusDispatcher.dispatchSendStatus(this, this);

        // The send runs only when the dispatcher returns 1. It passes the bound data and this
        // row's adapter position to the activity. Since loadData runs on every bind, a repeated 1
        // would start another send.
        if (dispatchResult == 1) {
            getActivity().sendMessage(getData(), getAdapterPosition());
        }
    }
}
