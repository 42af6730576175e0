/*
 * Received-side text base. It adds no send step, unlike the sent text holder, and only narrows
 * getData() to the holder's field type.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_TextHolder;

import chat.bean.wrapper.SenderRoleMessage;

/**
 * [聊天消息Holder]文本消息的基类</br>
 */
public abstract class CIM_ReceivedTextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderRoleMessage> extends CIM_TextHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_ReceivedTextHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public FieldType getData() {
        // The cast is unchecked because FieldType is erased at runtime. It gives callers the
        // generic type without checking it here, so a wrong object would only fail where the
        // caller uses it.
        return (FieldType) super.getData();
    }
}
