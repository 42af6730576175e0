package com.cyvaza.courtship.im.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.StatisticalCache;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_TextHolder;

/**
 * 描述：收到的文本消息的holder
 */

public abstract class GroupBase_ReceivedTextHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends StatisticalCache>
        extends GroupBase_TextHolder<Template, FieldType, MsgHelper> {
    public GroupBase_ReceivedTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Narrows the return type with an unchecked cast. A message of another class fails only where
     * the result is used as FieldType.
     */
    @Override
    public FieldType getData() {
        return (FieldType) super.getData();
    }
}
