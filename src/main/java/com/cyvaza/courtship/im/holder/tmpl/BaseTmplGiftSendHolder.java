/*
 * Binds a sent gift message row over the sent text holder. findViews resolves the time, nickname,
 * avatar, gift, resend, error and progress views and starts with the error icon invisible. The
 * four send-state callbacks drive the progress bar and error icon, while loadMsgTime and
 * loadAvatar fill the header. Text, bubble, source, delivery, read and click callbacks do nothing,
 * so gift, resend and nickname views stay as the layout sets them and are exposed through getters.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.TextMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentTextHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.StringUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：发送礼物消息
 */

public class BaseTmplGiftSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentTextHolder<Template, FieldType, TextMessage> {

    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_gift_send;

    // id:im_chat_send_gift_tv_time,发送消息时间
    private TextView sendGiftTimeView;

    // id:im_chat_send_gift_tv_name，发送者昵称
    private TextView sendGiftNickNameView;

    // id:im_chat_send_gift_iv_avatar，发送者头像
    private CircleImageView sendGiftAvatarView;

    //id: im_chat_send_gift_name_container, 礼物名称布局
    private LinearLayout sendGiftContainer;

    // id:im_chat_send_gift_iv_gift，发送方礼物图标
    private ImageView sendGiftIconView;

    // id:im_chat_send_gift_tv_gift_name, 发送消息礼物名称
    private TextView sendGiftNameView;

    // id:im_chat_send_gift_tv_send_again，重新发送
    private TextView sendGiftSendAgainView;

    // id:im_chat_send_gift_iv_send_error，发送失败
    private ImageView sendGiftSendFailView;

    //id: im_chat_send_gift_pb_send_status, 发送中
    private ProgressBar sendGiftSendPbView;

    public BaseTmplGiftSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        sendGiftTimeView = findViewById(R.id.im_chat_send_gift_tv_time);
        sendGiftNickNameView = findViewById(R.id.im_chat_send_gift_tv_name);
        sendGiftAvatarView = findViewById(R.id.im_chat_send_gift_iv_avatar);
        sendGiftContainer = findViewById(R.id.im_chat_send_gift_name_container);
        sendGiftIconView = findViewById(R.id.im_chat_send_gift_iv_gift);
        sendGiftNameView = findViewById(R.id.im_chat_send_gift_tv_gift_name);
        sendGiftSendAgainView = findViewById(R.id.im_chat_send_gift_tv_send_again);
        sendGiftSendFailView = findViewById(R.id.im_chat_send_gift_iv_send_error);
        sendGiftSendPbView = findViewById(R.id.im_chat_send_gift_pb_send_status);

        // INVISIBLE keeps the icon's space, so revealing it on failure does not shift the row.
        sendGiftSendFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public void loadBkgBubble(JSONObject jsonObject) {

    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {

    }

    @Override
    public void loadTextContent(JSONArray jsonArray) {

    }

    @Override
    public TextMessage createMessage() {
        // Wraps the bound entity in a new TextMessage on each call.
        return new TextMessage<>((EntityBaseMessage) getData());
    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // Hidden when timeString is empty or isShowTime is false; otherwise the text is formatted
        // from timeStamp.
        if (StringUtil.isEmpty(timeString)) {
            sendGiftTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendGiftTimeView.setVisibility(View.VISIBLE);
                sendGiftTimeView.setText(ChatTimeFormat.format(timeStamp));
            } else {
                sendGiftTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String url) {
        // The passed url is loaded as is, unlike the sent audio row, which prefers the current
        // user's avatar.
        loadImage(sendGiftAvatarView, url);
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    public TextView getSendGiftTimeView() {
        return sendGiftTimeView;
    }

    public TextView getSendGiftNickNameView() {
        return sendGiftNickNameView;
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

    public TextView getSendGiftNameView() {
        return sendGiftNameView;
    }

    public TextView getSendGiftSendAgainView() {
        // Only looked up in this class; no callback here changes its visibility or text.
        return sendGiftSendAgainView;
    }

    public ImageView getSendGiftSendFailView() {
        return sendGiftSendFailView;
    }

    public ProgressBar getSendGiftPbView() {
        return sendGiftSendPbView;
    }

    @Override
    public void onMsgSending() {
        // Progress is shown while sending; success or failure hides it again.
        sendGiftSendPbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        // Success hides both the error icon and the progress bar.
        sendGiftSendFailView.setVisibility(View.GONE);
        sendGiftSendPbView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        // Failure reveals the error icon and hides the progress bar.
        sendGiftSendFailView.setVisibility(View.VISIBLE);
        sendGiftSendPbView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // Only the error icon is hidden. The progress bar keeps whatever visibility it had, so a
        // row still in the sending state keeps showing progress.
        sendGiftSendFailView.setVisibility(View.GONE);
    }
}
