/*
 * Binds a received gift message row: a time label, the sender's avatar, nickname and level area,
 * and a gift box with icon, name and profit text. findViews looks up these views once and must run
 * before any method that touches them. The getters expose the views so gift details can be filled
 * in elsewhere, because this class sets only the avatar and the time. The source, text content and
 * bubble hooks and the tap handling are no-ops, long presses are not consumed, and createMessage
 * wraps the bound data in a SenderRoleMessage.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.messageservice.util.TimeFormatter;
import app.util.StringUtils;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedTextHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.R;

import chat.bean.wrapper.SenderRoleMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseTmplGiftReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedTextHolder<Template, FieldType, SenderRoleMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_tmpl_message_chat_gift_receive;

    private TextView receiveGiftTimeView;

    private TextView receiveGiftNickNameView;
    private CircleImageView receiveGiftAvatarView;
    private LinearLayout receiveGiftLevelParentView;

    private LinearLayout receiveGiftMsgContainer;

    private LinearLayout receiveGiftContainer;
    private ImageView receiveGiftIconView;
    private TextView receiveGiftNameView;
    private TextView receiveGiftProfitTextView;

    public BaseTmplGiftReceiveHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public void findViews() {
        // super.findViews() runs first, so the parent's views are resolved before this layout's
        // gift-specific ones.
        super.findViews();
        receiveGiftTimeView = (TextView) findViewById(R.id.jy_tmpl_gift_receive_time);
        receiveGiftNickNameView = (TextView) findViewById(R.id.jy_tmpl_gift_receive_nick_name);
        receiveGiftAvatarView = (CircleImageView) findViewById(R.id.jy_tmpl_gift_receive_avatar);
        receiveGiftLevelParentView = (LinearLayout) findViewById(R.id.jy_tmpl_gift_receive_is_level);
        receiveGiftMsgContainer = (LinearLayout) findViewById(R.id.jy_tmpl_gift_receive_msg_container);
        receiveGiftContainer = (LinearLayout) findViewById(R.id.jy_tmpl_gift_receive_container);
        receiveGiftIconView = (ImageView) findViewById(R.id.jy_tmpl_gift_receive_icon);
        receiveGiftNameView = (TextView) findViewById(R.id.jy_tmpl_gift_receive_name);
        receiveGiftProfitTextView = (TextView) findViewById(R.id.jy_tmpl_gift_receive_profit_text);
    }

    public CircleImageView getReceiveGiftAvatarView() {
        return receiveGiftAvatarView;
    }

    public LinearLayout getReceiveGiftContainer() {
        return receiveGiftContainer;
    }

    public ImageView getReceiveGiftIconView() {
        return receiveGiftIconView;
    }

    public LinearLayout getReceiveGiftLevelParentView() {
        return receiveGiftLevelParentView;
    }

    public LinearLayout getReceiveGiftMsgContainer() {
        return receiveGiftMsgContainer;
    }

    public TextView getReceiveGiftNameView() {
        return receiveGiftNameView;
    }

    public TextView getReceiveGiftNickNameView() {
        return receiveGiftNickNameView;
    }

    public TextView getReceiveGiftProfitTextView() {
        return receiveGiftProfitTextView;
    }

    public TextView getReceiveGiftTimeView() {
        return receiveGiftTimeView;
    }

    @Override
    public void loadAvatar(String photoUrl) {
        // The URL goes straight to loadImage with no empty check, unlike the info card holder,
        // which skips empty URLs.
        loadImage(receiveGiftAvatarView, photoUrl);
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTime) {
        // The label shows only when msgTime is non-empty and getData().isShowTime() is true, and
        // its text is formatted from timestamp, not taken from msgTime. For example, msgTime ""
        // hides it whatever isShowTime says, and a non-empty msgTime with isShowTime false also
        // hides it.
        if (StringUtils.isEmptyOrNull(msgTime)) {
            receiveGiftTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receiveGiftTimeView.setVisibility(View.VISIBLE);
                receiveGiftTimeView.setText(TimeFormatter.formatMessageTime(timestamp));
            } else {
                receiveGiftTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject source) {

    }

    @Override
    public void loadTextContent(JSONArray contentList) {
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleObj) {

    }

    @Override
    public SenderRoleMessage createMessage() {
        return new SenderRoleMessage<>(getData());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed by this holder.
        return false;
    }
}
