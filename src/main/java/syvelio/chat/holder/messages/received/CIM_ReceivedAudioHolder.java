/*
 * Received-side audio base with no members of its own. Unlike the sent audio holder, it triggers
 * no send on bind, so all behaviour comes from the audio parent.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_AudioHolder;

import chat.bean.wrapper.AudioMessage;

/**
 * [聊天消息Holder]语音消息的基类</br>
 */
public abstract class CIM_ReceivedAudioHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AudioMessage> extends CIM_AudioHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_ReceivedAudioHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }
}
