/*
 * Adds the sender avatar and message source to a bubble row. After the bubble and time are loaded,
 * loadData picks one avatar URL and passes it, together with the message's source JSON, to two
 * abstract methods.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AvatarMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONObject;

/**
 * UI 交互： GroupChat
 * <p>
 * 显示头像的Holder基类
 */
public abstract class GroupBase_AvatarHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AvatarMessage>
        extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper> {

    public GroupBase_AvatarHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // The superclass call runs first, so the time and bubble are in place before the avatar.
        // Received messages use the avatar URL carried in the message, while sent ones use the
        // logged-in user's avatar from CurrentUserManager.
        super.loadData();

        // 收到的消息用消息中的头像，否则用当前用户的头像
        loadAvatar(getMessage().isReceived() ? getMessage().getAvatarUrl() : CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        loadMsgSource(getMessage().getMsgSource());
    }

    /**
     * 显示头像
     */
    public abstract void loadAvatar(String avatarUrl);

    /**
     * 显示消息来源
     */
    public abstract void loadMsgSource(JSONObject msgSource);

}
