package com.cyvaza.courtship.im.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.WebMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_WebHolder;

/**
 * 描述：收到的网页消息的顶级父类
 */
public abstract class GroupBase_ReceivedWebHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends WebMessageHelper>
        extends GroupBase_WebHolder<Template, FieldType, MsgHelper> {

    /**
     * Adds nothing to the web base. It only groups received web holders under one type.
     */
    public GroupBase_ReceivedWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
}
