/*
 * Adds played-state and duration display to attachment rows. After the download status has been
 * dispatched, loadData passes the message's played flag and duration to two abstract methods; the
 * audio holder builds on it.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.MediaMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

/**
 * UI 交互： GroupChat
 * <p>
 * 具有时间属性的多媒体消息Holder基类，无法单独使用
 */

public abstract class GroupBase_MediaHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends MediaMessage>
        extends GroupBase_AttachmentHolder<Template, FieldType, MsgHelper> {

    public GroupBase_MediaHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // The superclass runs first, so any download start or hook call happens before the played
        // state and duration are shown.
        super.loadData();

        // 加载是否已播放
        loadMediaHasPlayed(getMessage().isPlayed());

        // 加载播放时长
        loadMediaDuration(getMessage().getDuration());

    }

    /**
     * 是否已播放
     */
    public abstract void loadMediaHasPlayed(boolean isPlayed);

    /**
     * 显示时间长度
     */
    public abstract void loadMediaDuration(long duration);

}
