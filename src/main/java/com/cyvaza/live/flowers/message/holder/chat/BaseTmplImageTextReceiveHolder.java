/*
 * Abstract base for a received image-and-text row. It resolves the time, avatar, nickname, level,
 * container and text views and gives subclasses access to them through getters. Only the time
 * label is driven here; this class sets no avatar, name or content, and its source, text, bubble
 * and tap overrides are empty. findViews must run before loadMsgTime, which dereferences the time
 * view that findViews assigns. createMessage wraps the bound data in a SenderRoleMessage.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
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

public abstract class BaseTmplImageTextReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedTextHolder<Template, FieldType, SenderRoleMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_tmpl_message_chat_image_receive;

    private TextView receTextTimeView;

    private LinearLayout receiveTextLevelParentView;
    private CircleImageView receTextAvatarView;
    private TextView receTextNameView;

    private LinearLayout receTextMsgContainerView;
    private TextView receTextContentView;

    public BaseTmplImageTextReceiveHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public SenderRoleMessage createMessage() {
        return new SenderRoleMessage<>(getData());
    }

    @Override
    public void findViews() {
        // The parent's views are resolved first through super.findViews(), then this layout's six
        // views.
        super.findViews();
        receTextTimeView = (TextView) findViewById(R.id.jy_tmpl_message_chat_receive_time);
        receTextAvatarView = (CircleImageView) findViewById(R.id.jy_tmpl_message_chat_receive_avatar);
        receTextNameView = (TextView) findViewById(R.id.jy_tmpl_message_chat_receive_nick_name);
        receTextMsgContainerView = (LinearLayout) findViewById(R.id.jy_tmpl_message_chat_receive_container);
        receTextContentView = (TextView) findViewById(R.id.jy_tmpl_message_chat_receive_text_content);
        receiveTextLevelParentView = (LinearLayout) findViewById(R.id.jy_tmpl_message_chat_receive_is_level);
    }

    public CircleImageView getReceiveTextAvatarView() {
        return receTextAvatarView;
    }

    public TextView getReceiveTextContentView() {
        return receTextContentView;
    }

    public LinearLayout getReceiveTextLevelParentView() {
        return receiveTextLevelParentView;
    }

    public LinearLayout getReceiveTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public TextView getReceiveTextNameView() {
        return receTextNameView;
    }

    public TextView getReceiveTextTimeView() {
        return receTextTimeView;
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTime) {

        // Example: msgTime "10:05" with isShowTime() true shows the label, but its text is
        // TimeFormatter.formatMessageTime(timestamp), not "10:05". A null or empty msgTime hides
        // it even when isShowTime() is true.
        if (StringUtils.isEmptyOrNull(msgTime)) {
            receTextTimeView.setVisibility(View.GONE);
        } else {

            if (getData().isShowTime()) {
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(TimeFormatter.formatMessageTime(timestamp));
            } else {
                receTextTimeView.setVisibility(View.GONE);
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
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
