package com.cyvaza.courtship.im.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.ImageMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_ImageHolder;

/**
 * 描述：所有收到的图片聊天消息的基类
 */
public abstract class GroupBase_ReceiveImageHolder<
        Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends ImageMessageHelper>
        extends GroupBase_ImageHolder<Template, FieldType, MsgHelper> {

    /**
     * Adds nothing to the image base. It only groups received image holders under one type.
     */
    public GroupBase_ReceiveImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
}
