/*
 * Sent-side audio base that also serves as a send-status callback. Each bind runs the audio
 * parent's loadData, then lets the status dispatcher decide whether this message should be sent
 * now.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_AudioHolder;

import chat.bean.wrapper.AudioMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.SendStatusDispatcher;

public abstract class CIM_SentAudioHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AudioMessage> extends CIM_AudioHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {

    // 逐帧动画对象
    private AnimationDrawable animationDrawable;

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_SentAudioHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 开始发送
        int dispatchResult = SendStatusDispatcher.dispatchSendStatus(this, this);

        // The holder is passed both as itself and as its MessageSendCallback. Only a result of 1
        // starts a send, using the bound data and this row's adapter position. Because this runs
        // on every bind, repeat sends are avoided only if the dispatcher stops returning 1.
        if (dispatchResult == 1) {
            getActivity().sendMessage(getData(), getAdapterPosition());
        }
    }
}
