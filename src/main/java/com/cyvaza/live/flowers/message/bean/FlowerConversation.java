/*
 * Conversation record that adds an ORMLite-persisted VIP flag and updates it from the messages
 * passed to saveCustomFields.
 */
package com.cyvaza.live.flowers.message.bean;

import com.j256.ormlite.field.DatabaseField;
import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseConversation;

/**
 * 会话
 */
public class FlowerConversation extends MiddleBaseConversation<FlowerEntityMessage,FlowerConversation> {

    /**
     * 是否开通vip
     */
    @DatabaseField
    private int isVip;

    /**
     * 获取vip开通状态标记
     */
    public int getIsVip() {
        return isVip;
    }



    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    @Override
    public void saveCustomFields(FlowerEntityMessage message) {
        super.saveCustomFields(message);
        // Only received messages update the flag; for any other message the stored value stays as
        // it was.
        if (message.isReceived()) {
            setIsVip(message.getIsVip());
        }
    }
}
