/*
 * Renders a sent image message in the group chat. findViews caches the time, name, avatar, image,
 * progress, error and read views, and the load and send-status callbacks update them from the
 * bound EntityBaseMessage. The picture comes from the local file path when one is given and from
 * the attachment URL otherwise. The avatar prefers the logged-in user's own URL. Send-status
 * callbacks toggle the progress bar and the error icon, while the delivery and read callbacks
 * leave the views alone.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.bean.messages.ImageMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.TextUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.sent.GroupBase_SentImageHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONObject;

/**
 * 本模板适用于【所有已发图片消息】的显示
 */
public class GroupBaseTmplImageSendHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_SentImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout holding the im_chat_send_image ids used in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_send;

    private TextView sendImageTimeView;
    private TextView sendImageNameView;
    private CircleImageView sendImageAvatarView;
    private ImageView sendImageResView;
    private ProgressBar sendImagePbView;
    private ImageView sendImageErrorView;
    private TextView sendImageReadedView;
    private LinearLayout sendImageLevelParentView;

    public GroupBaseTmplImageSendHolder(@NonNull Activity context, @NonNull View view) {
        super(context, view);
    }

    @Override
    public ImageMessage createMessage() {
        return new ImageMessage((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {
        // The parent lookup runs first; the send-status callbacks depend on sendImagePbView and
        // sendImageErrorView being set here.
        super.findViews();
        sendImageTimeView = (TextView) findViewById(R.id.im_chat_send_image_tv_time);
        sendImageAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_image_iv_avatar);
        sendImageNameView = (TextView) findViewById(R.id.im_chat_send_image_tv_name);
        sendImageResView = (ImageView) findViewById(R.id.im_chat_send_image_iv_image);
        sendImagePbView = (ProgressBar) findViewById(R.id.im_chat_send_image_pb_send_status);
        sendImageErrorView = findViewById(R.id.im_chat_send_image_iv_send_error);
        sendImageReadedView = findViewById(R.id.im_chat_send_image_tv_read_status);
        sendImageLevelParentView = findViewById(R.id.im_chat_send_image_level_parent);
    }

    @Override
    public void loadMsgTime(long timestamp, String timeText) {
        // timeText only decides visibility: an empty value hides the label, otherwise isShowTime
        // must be set. The text is rebuilt from timestamp.
        if (TextUtil.isEmpty(timeText)) {
            sendImageTimeView.setVisibility(View.GONE);
        } else {
            if (((EntityBaseMessage) getData()).isShowTime()) {
                sendImageTimeView.setVisibility(View.VISIBLE);
                sendImageTimeView.setText(ChatTimeFormat.format(timestamp));
            } else {
                sendImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMsgSource(JSONObject ext) {
    }

    @Override
    public void loadBkgBubble(JSONObject ext) {
    }

    @Override
    public void onSentMsgDelivered(boolean isDeliver) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public void loadAvatar(String avatarAddress) {
        // The current user's non-empty avatar URL wins over avatarAddress; with no user or an
        // empty URL, avatarAddress is used.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (TextUtil.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl())) {
                loadSelfAvatar(avatarAddress);
            } else {
                loadSelfAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
            }
        } else {
            loadSelfAvatar(avatarAddress);
        }
    }

    private void loadSelfAvatar(String avatarAddress) {
        // Placeholder choice for an empty address: sex "f" in any case gives the female icon, any
        // other sex including null gives the male one, and no logged-in user gives the generic
        // one.
        if (TextUtil.isEmpty(avatarAddress)) {
            if (CurrentUserManager.getInstance().getCurrentUser() != null) {
                if ("f".equalsIgnoreCase(CurrentUserManager.getInstance().getCurrentUser().getSex())) {
                    sendImageAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_female);
                } else {
                    sendImageAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_man);
                }
            } else {
                sendImageAvatarView.setImageResource(R.drawable.template_icon_default_avatar);
            }
        } else {
            loadImage(sendImageAvatarView, avatarAddress);
        }
    }

    @Override
    public ImageView getImageView() {
        return sendImageResView;
    }

    @Override
    public void loadImage(String localPath) {
        // A non-empty localPath wins; otherwise the attachment URL is used, and with neither the
        // view keeps its current image.
        if (TextUtil.isEmpty(localPath)) {
            String attUrl = ((EntityBaseMessage) getData()).getAttUrl();
            if (!TextUtil.isEmpty(attUrl)) {
                loadImage(sendImageResView, attUrl);
            }
        } else {
            loadImage(sendImageResView, localPath);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onMsgSending() {
        // Only the progress bar changes; an error icon shown by an earlier failure stays until
        // success or unknown status hides it.
        sendImagePbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        sendImagePbView.setVisibility(View.GONE);
        sendImageErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        // On failure the progress bar is hidden and the error icon is shown.
        sendImagePbView.setVisibility(View.GONE);
        sendImageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // Hides the error icon but leaves the progress bar as it was, so a bar shown by
        // onMsgSending stays visible.
        sendImageErrorView.setVisibility(View.GONE);
    }

    public TextView getSendImageTimeView() {
        return sendImageTimeView;
    }

    public TextView getSendImageNameView() {
        return sendImageNameView;
    }

    public CircleImageView getSendImageAvatarView() {
        return sendImageAvatarView;
    }

    public ImageView getSendImageResView() {
        return sendImageResView;
    }

    public ProgressBar getSendImagePbView() {
        return sendImagePbView;
    }

    public ImageView getSendImageErrorView() {
        return sendImageErrorView;
    }

    public TextView getSendImageReadedView() {
        return sendImageReadedView;
    }

    public LinearLayout getSendImageLevelParentView() {
        return sendImageLevelParentView;
    }
}
