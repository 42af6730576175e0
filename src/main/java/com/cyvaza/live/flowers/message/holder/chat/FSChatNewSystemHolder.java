/*
 * Adapts the base new-system-message template for the flower chat. The time label is hidden, the
 * icon is replaced with interlocutor_pic_icon_ing and the content background with
 * bg_new_system_tip. All three changes are made in findViews after the base template's own setup.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

public class FSChatNewSystemHolder extends BaseTmpNewSystemHolder<BaseFlowerChatTemplate,FlowerEntityMessage> {
    public FSChatNewSystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        getSystemTimeView().setVisibility(View.GONE);
        // 系统消息 icon 和 背景色
        getSystemImage().setImageResource(R.drawable.interlocutor_pic_icon_ing);
        getSystemContentLayout().setBackgroundResource(R.drawable.bg_new_system_tip);
    }
}
