/*
 * Binds a sent gift message row and reflects its send state with a progress spinner and a failure
 * icon. findViews resolves the time, nickname, avatar, level, message, gift and resend views, and
 * it must run before any status or load method, since those dereference the fields it sets. The
 * send-state callbacks toggle only the spinner and the failure icon, while the delivered and read
 * callbacks do nothing. Only the avatar and time are filled here; the gift icon, the name and the
 * resend view are exposed through getters, and createMessage wraps the bound data in a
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

public class BaseTmplGiftSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentTextHolder<Template, FieldType, SenderRoleMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_tmpl_message_chat_gift_send;

    private TextView sendGiftTimeView;

    private TextView sendGiftNickNameView;
    private CircleImageView sendGiftAvatarView;
    private LinearLayout sendGiftLevelParentView;

    private LinearLayout sendGiftMsgContainer;
    private TextView sendGiftSendAgainView;
    private ImageView sendGiftSendFailView;
    private ProgressBar sendGiftSendPbView;

    private LinearLayout sendGiftContainer;
    private ImageView sendGiftIconView;
    private TextView sendGiftNameView;

    public BaseTmplGiftSendHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public SenderRoleMessage createMessage() {
        return new SenderRoleMessage<>(getData());
    }

    @Override
    public void onSentMsgDelivered(boolean deliver) {

    }

    @Override
    public void onSentMsgRead(boolean deliver) {

    }

    @Override
    public void onMsgSendSuccess() {
        // Across the four send callbacks, the spinner is visible only while sending and the
        // failure icon only after a failure; success and unknown status hide both.
        sendGiftSendFailView.setVisibility(View.GONE);
        sendGiftSendPbView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        sendGiftSendPbView.setVisibility(View.GONE);
        sendGiftSendFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        sendGiftSendFailView.setVisibility(View.GONE);
        sendGiftSendPbView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSending() {
        // Hiding the failure icon when sending starts clears an icon left by an earlier
        // onMsgSendFailed, so it never shows beside the spinner.
        sendGiftSendFailView.setVisibility(View.GONE);
        sendGiftSendPbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void findViews() {
        super.findViews();
        sendGiftTimeView = (TextView) findViewById(R.id.jy_tmpl_gift_sent_time);
        sendGiftNickNameView = (TextView) findViewById(R.id.jy_tmpl_gift_sent_nick_name);
        sendGiftAvatarView = (CircleImageView) findViewById(R.id.jy_tmpl_gift_sent_avatar);
        sendGiftLevelParentView = (LinearLayout) findViewById(R.id.jy_tmpl_gift_sent_is_level);
        sendGiftMsgContainer = (LinearLayout) findViewById(R.id.jy_tmpl_gift_sent_msg_container);
        sendGiftContainer = (LinearLayout) findViewById(R.id.jy_tmpl_gift_sent_container);
        sendGiftIconView = (ImageView) findViewById(R.id.jy_tmpl_gift_sent_icon);
        sendGiftNameView = (TextView) findViewById(R.id.jy_tmpl_gift_sent_name);
        sendGiftSendAgainView = (TextView) findViewById(R.id.jy_tmpl_gift_sent_re_send);
        sendGiftSendFailView = (ImageView) findViewById(R.id.jy_tmpl_gift_sent_send_fail_view);
        sendGiftSendPbView = (ProgressBar) findViewById(R.id.jy_tmpl_gift_sent_send_progress);
        // The failure icon starts INVISIBLE, hidden but still taking layout space, until a send
        // callback switches it to VISIBLE or GONE.
        sendGiftSendFailView.setVisibility(View.INVISIBLE);
    }

    public CircleImageView getSendGiftAvatarView() {
        return sendGiftAvatarView;
    }

    public LinearLayout getSendGiftContainer() {
        return sendGiftContainer;
    }

    public ImageView getSendGiftIconView() {
        return sendGiftIconView;
    }

    public LinearLayout getSendGiftLevelParentView() {
        return sendGiftLevelParentView;
    }

    public LinearLayout getSendGiftMsgContainer() {
        return sendGiftMsgContainer;
    }

    public TextView getSendGiftNameView() {
        return sendGiftNameView;
    }

    public TextView getSendGiftNickNameView() {
        return sendGiftNickNameView;
    }

    /**
     * Returns the same ProgressBar as getSendGiftSendPbView.
     */
    public ProgressBar getSendGiftPbView() {
        return sendGiftSendPbView;
    }

    /**
     * sendGiftSendAgainView is only looked up; this class sets no text, visibility or listener on
     * it.
     */
    public TextView getSendGiftSendAgainView() {
        return sendGiftSendAgainView;
    }

    public ImageView getSendGiftSendFailView() {
        return sendGiftSendFailView;
    }

    public ProgressBar getSendGiftSendPbView() {
        return sendGiftSendPbView;
    }

    public TextView getSendGiftTimeView() {
        return sendGiftTimeView;
    }

    @Override
    public void loadAvatar(String photoUrl) {
        // No empty-URL check here: photoUrl goes straight to loadImage.
        loadImage(sendGiftAvatarView, photoUrl);
    }

    @Override
    public void loadMsgTime(long timestamp, String msgTime) {
        // Hidden when msgTime is null or empty. Otherwise it is shown only if
        // getData().isShowTime() is true, with text formatted from timestamp rather than from
        // msgTime.
        if (StringUtils.isEmptyOrNull(msgTime)) {
            sendGiftTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendGiftTimeView.setVisibility(View.VISIBLE);
                sendGiftTimeView.setText(TimeFormatter.formatMessageTime(timestamp));
            } else {
                sendGiftTimeView.setVisibility(View.GONE);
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
