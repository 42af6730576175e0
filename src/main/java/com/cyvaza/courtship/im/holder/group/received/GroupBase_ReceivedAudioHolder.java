package com.cyvaza.courtship.im.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AudioMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_AudioHolder;

/**
 * 描述：收到的语音消息holder基类
 */
public abstract class GroupBase_ReceivedAudioHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends AudioMessageHelper>
        extends GroupBase_AudioHolder<Template, FieldType, MsgHelper> {
    /**
     * Adds nothing to the audio base. It only groups received audio holders under one type.
     */
    public GroupBase_ReceivedAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
}
