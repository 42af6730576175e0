/*
 * Abstract base for a sent image-and-text row that shows the time, avatar, nickname, level,
 * content, a read label and the send state. findViews looks up these views and must run before the
 * status and time methods, which use the fields it sets. The four send-state callbacks toggle a
 * progress spinner and an error icon. The delivered and read callbacks leave the row untouched, so
 * the read label is only exposed through a getter. createMessage wraps the bound data in a
 * SenderRoleMessage.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.messageservice.util.TimeFormatter;
import app.util.StringUtils;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentTextHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.R;

import chat.bean.wrapper.SenderRoleMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseTmplImageTextSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentTextHolder<Template, FieldType, SenderRoleMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_tmpl_message_chat_image_send;

    private TextView sendTextTimeView;

    private CircleImageView sendTextAvatarView;
    private LinearLayout sendTextLevelParentView;
    private TextView sendTextNameView;

    private LinearLayout sendTextMsgContainerView;

    private ImageView sendTextErrorView;
    private ProgressBar sendTextPbView;
    private TextView sendTextReadedView;
    private TextView sendTextContentView;

    public BaseTmplImageTextSendHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public SenderRoleMessage createMessage() {
        return new SenderRoleMessage<>(getData());
    }

    @Override
    public void onSentMsgDelivered(boolean delivered) {

    }

    @Override
    public void onSentMsgRead(boolean read) {
    }

    @Override
    public void onMsgSendSuccess() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        sendTextPbView.setVisibility(View.GONE);
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSending() {
        sendTextPbView.setVisibility(View.VISIBLE);
        // Hiding the error icon here clears one left by an earlier onMsgSendFailed, so it never
        // appears beside the spinner.
        sendTextErrorView.setVisibility(View.GONE);
    }

    @Override
    public void findViews() {
        // super.findViews() runs first, so the parent holder's views are resolved before these
        // lookups.
        super.findViews();
        sendTextTimeView = (TextView) findViewById(R.id.jy_tmpl_message_chat_sent_time);
        sendTextNameView = (TextView) findViewById(R.id.jy_tmpl_message_chat_sent_nick_name);
        sendTextAvatarView = (CircleImageView) findViewById(R.id.jy_tmpl_message_chat_sent_avatar);
        sendTextMsgContainerView = (LinearLayout) findViewById(R.id.jy_tmpl_message_chat_sent_container);
        sendTextContentView = (TextView) findViewById(R.id.jy_tmpl_message_chat_sent_text_content);
        sendTextPbView = (ProgressBar) findViewById(R.id.jy_tmpl_message_chat_send_progress);
        sendTextErrorView = (ImageView) findViewById(R.id.jy_tmpl_message_chat_send_fial_view);
        // INVISIBLE keeps the icon's layout space while it is hidden, until the first status
        // callback sets it to VISIBLE or GONE.
        sendTextErrorView.setVisibility(View.INVISIBLE);
        sendTextReadedView = (TextView) findViewById(R.id.jy_tmpl_message_chat_sent_readed);
        sendTextLevelParentView = (LinearLayout) findViewById(R.id.jy_tmpl_message_chat_sent_is_level);
    }

    public CircleImageView getSendTextAvatarView() {
        return sendTextAvatarView;
    }

    public TextView getSendTextContentView() {
        return sendTextContentView;
    }

    public ImageView getSendTextErrorView() {
        return sendTextErrorView;
    }

    public LinearLayout getSendTextLevelParentView() {
        return sendTextLevelParentView;
    }

    public LinearLayout getSendTextMsgContainerView() {
        return sendTextMsgContainerView;
    }

    public TextView getSendTextNameView() {
        return sendTextNameView;
    }

    public ProgressBar getSendTextPbView() {
        return sendTextPbView;
    }

    /**
     * Returns sendTextReadedView; no method in this class sets its text or visibility.
     */
    public TextView getSendTextReadView() {
        return sendTextReadedView;
    }

    public TextView getSendTextTimeView() {
        return sendTextTimeView;
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTime) {
        // Hidden for a null or empty msgTime; otherwise isShowTime() decides, and the text shown
        // is formatted from timestamp. Example: msgTime "" with isShowTime() true still hides the
        // label.
        if (StringUtils.isEmptyOrNull(msgTime)) {
            sendTextTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendTextTimeView.setVisibility(View.VISIBLE);
                sendTextTimeView.setText(TimeFormatter.formatMessageTime(timestamp));
            } else {
                sendTextTimeView.setVisibility(View.GONE);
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
