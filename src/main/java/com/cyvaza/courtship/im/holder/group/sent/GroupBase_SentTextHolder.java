package com.cyvaza.courtship.im.holder.group.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.StatisticalCache;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_TextHolder;

/**
 * 描述：发送的文本的holder的基类
 */

public abstract class GroupBase_SentTextHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends StatisticalCache>
        extends GroupBase_TextHolder<Template, FieldType, MsgHelper>
        implements SentHolderMarker {
    public GroupBase_SentTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 检查通过且为文本消息时，交给聊天界面处理
        if (SentHolderChecker.check(this, this) == 1) {
            // Runs after super.loadData, on every load. Only a check result of 1 together with
            // message type 2 reaches handleSentMessage, with the current adapter position.
            if (getData().getMsgType() == 2) {
                getActivity().handleSentMessage(getData(), getAdapterPosition());
            }
        }
    }
}
