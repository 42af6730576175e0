/*
 * Bubble row that also shows a text description. loadData finishes the time and bubble work in the
 * superclasses and then passes the message's description text to the subclass.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.DescMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

/**
 * UI 交互： GroupChat
 * <p>
 * 可以显示文字描述的Holder基类。
 */
public abstract class GroupBase_DescHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends DescMessage>
        extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper> implements View.OnClickListener, View.OnLongClickListener {

    public GroupBase_DescHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // Adds nothing to the inherited view lookup, which is empty at the base holder.
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();
        loadDescText(getMessage().getDescText());
    }

    /**
     * 加载消息提示内容
     */
    public abstract void loadDescText(String descText);


}
