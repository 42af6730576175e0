/*
 * Restyles the base system-message template for the flower chat. It recolours the time text with
 * FSC400 and replaces the content background with bg_new_system_tip2. Both changes are made in
 * findViews, after the base template's setup has run.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplSystemHolder;

public class FSChatSystemHolder extends BaseTmplSystemHolder<BaseFlowerChatTemplate,FlowerEntityMessage> {


    public FSChatSystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        //修改时间的字体颜色
        getSystemTimeView().setTextColor(getColor(R.color.FSC400));

        // 修改背景颜色
        getSystemContentLayout().setBackgroundResource(R.drawable.bg_new_system_tip2);


    }
}
