package com.cyvaza.courtship.im.holder.group.sent;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AudioMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_AudioHolder;

/**
 * 描述：发送的语音消息holder基类
 */

public abstract class GroupBase_SentAudioHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends AudioMessageHelper>
        extends GroupBase_AudioHolder<Template, FieldType, MsgHelper>
        implements SentHolderMarker {

    private AnimationDrawable animationDrawable; // 动画

    public GroupBase_SentAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // 检查通过且为语音消息时，交给聊天界面处理
        if (SentHolderChecker.check(this, this) == 1) {
            // Runs after super.loadData, on every load. Only a check result of 1 together with
            // message type 3 reaches handleSentMessage, with the current adapter position.
            if (getData().getMsgType() == 3) {
                getActivity().handleSentMessage(getData(), getAdapterPosition());
            }
        }
    }
}
