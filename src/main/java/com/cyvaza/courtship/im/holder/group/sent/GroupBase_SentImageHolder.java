package com.cyvaza.courtship.im.holder.group.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.ImageMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.base.GroupBase_ImageHolder;

/**
 * 描述：发送的图片消息holder基类
 */
public abstract class GroupBase_SentImageHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends ImageMessageHelper>
        extends GroupBase_ImageHolder<Template, FieldType, MsgHelper>
        implements SentHolderMarker {
    public GroupBase_SentImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
    @Override
    public void loadData() {
        super.loadData();
        // 检查通过且为图片消息时，交给聊天界面处理
        if (SentHolderChecker.check(this, this) == 1) {
            // Runs after super.loadData, on every load. Only a check result of 1 together with
            // message type 4 reaches handleSentMessage, with the current adapter position.
            if (getData().getMsgType() == 4) {
                getActivity().handleSentMessage(getData(), getAdapterPosition());
            }
        }
    }
}
