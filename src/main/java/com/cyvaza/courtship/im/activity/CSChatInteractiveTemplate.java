/*
 * Adds the interactive layer on top of BaseChatTemplate: it turns input-panel actions into
 * outgoing messages and passes message taps on to hooks. Click, long-click and resend callbacks
 * are cast to CSEntityMessage and forwarded to onMessageTap, onMessageHold and onMessageRetry,
 * which do nothing here. Pressing the gift trigger sets a flag and dims the send button. Releasing
 * the trigger, or an input reset while the flag is still set, restores the button. Each send
 * method builds a ChatUser for the current user and one for the other side, wraps the payload from
 * MessageBuilder in a message type and hands it to sendChatMessage.
 */
package com.cyvaza.courtship.im.activity;

import android.widget.ImageView;

import syvelio.chat.bean.ChatUser;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.bean.message.ChatMessage;
import syvelio.chat.bean.message.StickerMessage;
import syvelio.chat.bean.message.TextMessage;
import syvelio.chat.bean.message.VoiceMessage;
import syvelio.chat.panel.tools.bean.ToolItem;
import syvelio.chat.trigger.ChatTrigger;
import syvelio.chat.widgets.CIM_TriggerView;
import app.audio.model.AudioFile;
import syvelio.mage.log.Logger;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.MessageBuilder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.callback.GallerySelectCallback;
import com.cyvaza.courtship.lib.framework.gallery.picker.GalleryPicker;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CSChatInteractiveTemplate extends BaseChatTemplate {

    /**
     * 发送按钮是否按下
     */
    private boolean sendButtonPressed = false;

    @Override
    public void onMessageClick(EntityBaseMessage message) {

        // The cast assumes every clicked message is a CSEntityMessage; any other subtype throws
        // ClassCastException.
        onMessageTap((CSEntityMessage) message);
    }

    @Override
    public void onMessageLongClick(CSEntityMessage message) {

        onMessageHold((CSEntityMessage) message);
    }

    @Override
    public void onMessageResend(EntityBaseMessage message) {

        onMessageRetry((CSEntityMessage) message);
    }

    @Override
    public void onAvatarClick(ImageView view) {

    }

    @Override
    public void onTriggerClicked(ChatTrigger action) {
        Logger.debug("CIM_ChatKit", "触发按钮被点击: action = " + action.getAction());
    }

    @Override
    public void onTriggerPressed(CIM_TriggerView tv) {
        super.onTriggerPressed(tv);

        // Only the trigger whose id equals giftRequestCode reacts. Pressing it dims the send
        // button and prepares the gift panel's adapter with this template as context.
        if (tv != null && tv.getTrigger() != null && tv.getTrigger().getTriggerId() == giftRequestCode) {

            sendButtonPressed = true;

            if (getInputPanel() != null && getInputPanel().getSendButton() != null) {

                getInputPanel().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_diable_bg);
            }
            if (giftPanel != null) {
                giftPanel.setupGiftAdapter(this);
            }
        }
    }

    @Override
    public void onTriggerReleased(CIM_TriggerView tv) {
        super.onTriggerReleased(tv);

        // Releasing the gift trigger clears the flag and restores the normal send button
        // background.
        if (tv != null && tv.getTrigger() != null && tv.getTrigger().getTriggerId() == giftRequestCode) {

            sendButtonPressed = false;

            if (getInputPanel() != null && getInputPanel().getSendButton() != null) {

                getInputPanel().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
            }
        }
    }

    @Override
    public void onInputReset() {
        super.onInputReset();

        // The flag is still set only when a press was not followed by a release. The reset then
        // restores the button so it does not stay dimmed.
        if (sendButtonPressed) {

            sendButtonPressed = false;

            if (getInputPanel() != null && getInputPanel().getSendButton() != null) {

                getInputPanel().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
            }
        }
    }

    @Override
    public void onToolSelected(ToolItem item) {

        // Type 1 opens the image gallery and type 2 opens the GIF picker. Both hide the panels
        // first and work only when the session flag is set. Otherwise a toast says images unlock
        // at intimacy level 1. Any other tool type is ignored.
        if (item.getType() == 1) {

            hidePanels();

            if (isSessionFlag()) {
                pickImage();
            } else {
                showToast("亲密度升级到1度可解锁图片功能哦~", 0);
            }

        } else if (item.getType() == 2) {

            hidePanels();

            if (isSessionFlag()) {
                pickGif();
            } else {
                showToast("亲密度升级到1度可解锁图片功能哦~", 0);
            }
        }
    }

    /**
     * 调起图片选择器
     */
    private void pickImage() {
        // Both pickers allow one item with camera enabled and video, crop and compression off, at
        // 400 by 400, filtering "gif". This one uses openGallery, while pickGif uses openPicker
        // with a trailing true.
        GalleryPicker.create()
                .enableCamera(true)
                .enableVideo(false)
                .enableCrop(false)
                .enableCompress(false)
                .setMaxCount(1)
                .setWidth(400)
                .setHeight(400)
                .setFilterTypes(new String[]{"gif"})
                .openGallery(this, new GallerySelectCallback() {
                    @Override
                    public void onOpened() {
                        super.onOpened();
                    }


                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onImagesSelected(ArrayList<UploadImage> list) {
                        super.onImagesSelected(list);
                        // A null or empty selection sends nothing; otherwise the first path is
                        // sent as a sticker stamped with the current time.
                        if (list != null && list.size() > 0) {
                            //这里就可以根据list 里边的图片的下标来获取
                            sendStickerMessage(list.get(0).getPath(), System.currentTimeMillis());
                        }
                    }
                });
    }

    /**
     * 调起图片选择器
     */
    private void pickGif() {
        GalleryPicker.create()
                .enableCamera(true)
                .enableVideo(false)
                .enableCrop(false)
                .enableCompress(false)
                .setMaxCount(1)
                .setWidth(400)
                .setHeight(400)
                .setFilterTypes(new String[]{"gif"})
                .openPicker(this, new GallerySelectCallback() {
                    @Override
                    public void onOpened() {
                        super.onOpened();
                    }


                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onImagesSelected(ArrayList<UploadImage> list) {
                        super.onImagesSelected(list);
                        if (list != null && list.size() > 0) {
                            //这里就可以根据list 里边的图片的下标来获取
                            sendStickerMessage(list.get(0).getPath(), System.currentTimeMillis());
                        }
                    }
                }, true);
    }


    @Override
    public void sendTextMessage(String text, long time) {

        // With no logged-in user there is no sender, so nothing is sent.
        if (CurrentUserManager.getInstance().getUser() == null) {
            return;
        }

        /**
         * 自己
         */
        ChatUser user_mine = new ChatUser();
        user_mine.setUid(CurrentUserManager.getInstance().getUser().getUid());
        // The sender's platform is always "hn", while the receiver's platform comes from the
        // conversation.
        user_mine.setPlatform("hn");
        user_mine.setNickname(CurrentUserManager.getInstance().getUser().getNickname());
        user_mine.setAvatar(CurrentUserManager.getInstance().getUser().getAvatarUrl());
        user_mine.setSex(CurrentUserManager.getInstance().getUser().getSex());

        /**
         * 对方
         */
        ChatUser user_other = new ChatUser();
        // The receiver is identified by the conversation's push id. No sex is set for the
        // receiver.
        user_other.setUid(getConversation().getOtherSidePushId());
        user_other.setPlatform(getConversation().getPlatform());
        user_other.setNickname(getConversation().getNickName());
        user_other.setAvatar(getConversation().getAvatar());


        // Any building or instantiation failure is printed and the message is dropped without
        // being shown.
        try {

            TextMessage message = new TextMessage(MessageBuilder.buildTextMessage(user_mine, user_other, text, time, getConversation()));
            sendChatMessage(message);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVoiceMessage(AudioFile file, long duration) {

        // Voice messages build the same sender and receiver as text, and the duration is passed to
        // the builder.
        if (CurrentUserManager.getInstance().getUser() == null) {
            return;
        }

        /**
         * 自己
         */
        ChatUser user_mine = new ChatUser();
        user_mine.setUid(CurrentUserManager.getInstance().getUser().getUid());
        user_mine.setPlatform("hn");
        user_mine.setNickname(CurrentUserManager.getInstance().getUser().getNickname());
        user_mine.setAvatar(CurrentUserManager.getInstance().getUser().getAvatarUrl());
        user_mine.setSex(CurrentUserManager.getInstance().getUser().getSex());

        /**
         * 对方
         */
        ChatUser user_other = new ChatUser();
        user_other.setUid(getConversation().getOtherSidePushId());
        user_other.setPlatform(getConversation().getPlatform());
        user_other.setNickname(getConversation().getNickName());
        user_other.setAvatar(getConversation().getAvatar());

        try {

            ChatMessage message = new VoiceMessage(MessageBuilder.buildVoiceMessage(user_mine, user_other, file, duration, getConversation()));
            sendChatMessage(message);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendStickerMessage(String file, long time) {

        // Stickers use the same sender and receiver setup; file is a local path from the gallery
        // pickers.
        if (CurrentUserManager.getInstance().getUser() == null) {
            return;
        }

        /**
         * 自己
         */
        ChatUser user_mine = new ChatUser();
        user_mine.setUid(CurrentUserManager.getInstance().getUser().getUid());
        user_mine.setPlatform("hn");
        user_mine.setNickname(CurrentUserManager.getInstance().getUser().getNickname());
        user_mine.setAvatar(CurrentUserManager.getInstance().getUser().getAvatarUrl());
        user_mine.setSex(CurrentUserManager.getInstance().getUser().getSex());

        /**
         * 对方
         */
        ChatUser user_other = new ChatUser();
        user_other.setUid(getConversation().getOtherSidePushId());
        user_other.setPlatform(getConversation().getPlatform());
        user_other.setNickname(getConversation().getNickName());
        user_other.setAvatar(getConversation().getAvatar());

        try {

            StickerMessage message = new StickerMessage(MessageBuilder.buildStickerMessage(user_mine, user_other, file, time, getConversation()));
            sendChatMessage(message);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送礼物
     *
     * @param gift
     */
    public void sendGiftMessage(LiveRoomGiftBean gift) {

        if (CurrentUserManager.getInstance().getUser() == null) {
            return;
        }

        /**
         * 自己
         */
        ChatUser user_mine = new ChatUser();
        user_mine.setUid(CurrentUserManager.getInstance().getUser().getUid());
        user_mine.setPlatform("hn");
        user_mine.setNickname(CurrentUserManager.getInstance().getUser().getNickname());
        user_mine.setAvatar(CurrentUserManager.getInstance().getUser().getAvatarUrl());
        user_mine.setSex(CurrentUserManager.getInstance().getUser().getSex());

        /**
         * 对方
         */
        ChatUser user_other = new ChatUser();
        user_other.setUid(getConversation().getOtherSidePushId());
        user_other.setPlatform(getConversation().getPlatform());
        user_other.setNickname(getConversation().getNickName());
        user_other.setAvatar(getConversation().getAvatar());


        try {

            JSONObject giftJson = new JSONObject();

            giftJson.put("propId" , gift.getPropId());
            giftJson.put("propName" , gift.getPropName());
            giftJson.put("price" , gift.getPropPrice());
            giftJson.put("iconUrl" , gift.getIconUrl());
            giftJson.put("svgaUrl" , gift.getEffect());
            // A count of zero or less is sent as 1. For example, a count of 0 becomes 1, and a
            // count of 3 stays 3.
            if (gift.getCount() <= 0) {
                giftJson.put("count" , 1);
            } else {
                giftJson.put("count" , gift.getCount());
            }
            JSONObject giftPLJson = new JSONObject();
            // The gift fields are nested under a "gift" key. svgaUrl holds the gift's effect, and
            // the result goes out as a TextMessage stamped with the current time.
            giftPLJson.put("gift", giftJson);

            TextMessage message = new TextMessage(MessageBuilder.buildGiftMessage(user_mine, user_other, giftPLJson.toString(),
                    System.currentTimeMillis(), getConversation()));
            sendChatMessage(message);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * ********************************************** 点击消息  ****************************************************
     */

    public void onMessageTap(CSEntityMessage message) {

    }

    /**
     * Does nothing here; a subclass can override it to react when a message is held.
     */
    public void onMessageHold(CSEntityMessage message) {

    }

    /**
     * Does nothing here; a subclass can override it to react when a resend is requested for a
     * message.
     */
    public void onMessageRetry(CSEntityMessage message) {

    }

}
