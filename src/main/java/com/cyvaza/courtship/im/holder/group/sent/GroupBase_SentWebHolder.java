package com.cyvaza.courtship.im.holder.group.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.WebMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_WebHolder;

/**
 * 描述：发送网页的holder的基类
 */
public abstract class GroupBase_SentWebHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends WebMessageHelper>
        extends GroupBase_WebHolder<Template, FieldType, MsgHelper>
        implements SentHolderMarker {

    public GroupBase_SentWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // No message type is tested here, unlike the other sent holders. Any message whose check
        // result is 1 is handed on.
        if (SentHolderChecker.check(this, this) == 1) {
            getActivity().handleSentMessage(getData(), getAdapterPosition());
        }
    }
}
