/*
 * Binds a message the current user sent as an image to its row views and shows its send state.
 * findViews stores the time, avatar, name, image, progress, error and read views, and it must run
 * before the load and status methods, which write into them. The send-status callbacks touch only
 * the progress bar and the error icon: sending shows progress, success hides both, failure swaps
 * progress for the icon, and an unknown status hides only the icon. The avatar prefers the
 * signed-in user's own avatar URL over the one passed in.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.ImageMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentImageHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONObject;

public class BaseTmplImageSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout resource for this row; the item view passed in needs every id looked up in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_send;

    /**
     * 时间显示栏
     */
    private TextView sendImageTimeView;

    /**
     * 名字显示栏
     */
    private TextView sendImageNameView;

    /**
     * 发送者头像
     */
    private CircleImageView sendImageAvatarView;

    /**
     * 图片消息里的图片显示栏
     */
    private ImageView sendImageResView;

    /**
     * 图片消息发送中的进度
     */
    private ProgressBar sendImagePbView;

    /**
     * 图片消息发送失败的提示图标
     */
    private ImageView sendImageErrorView;

    /**
     * 图片消息对方是否已读
     */
    private TextView sendImageReadedView;

    public BaseTmplImageSendHolder(@NonNull Activity activity,
                                   @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public ImageMessage createMessage() {
        // Builds a new ImageMessage around the currently bound data on each call.
        return new ImageMessage(getData());
    }

    @Override
    public void findViews() {
        // The base lookup runs before this class fills its own fields, which all later methods
        // read.
        super.findViews();

        // 时间看显示栏
        sendImageTimeView = (TextView) findViewById(R.id.im_chat_send_image_tv_time);
        // 发送者头像
        sendImageAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_image_iv_avatar);
        // 发送者昵称
        sendImageNameView = (TextView) findViewById(R.id.im_chat_send_image_tv_name);
        // 图片
        sendImageResView = (ImageView) findViewById(R.id.im_chat_send_image_iv_image);
        // 发送中的进度
        sendImagePbView = (ProgressBar) findViewById(R.id.im_chat_send_image_pb_send_status);
        // 发送报错
        sendImageErrorView = (ImageView) findViewById(R.id.im_chat_send_image_iv_send_error);
        // 已读未读
        sendImageReadedView = (TextView) findViewById(R.id.im_chat_send_image_tv_read_status);

        // INVISIBLE hides the error icon but keeps its space, so the row layout does not change
        // when onMsgSendFailed later makes it VISIBLE.
        sendImageErrorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadMsgTime(long imageMsgTime, String imagePreMsgTime) {
        // 加载时间
        if (StringUtils.isEmpty(imagePreMsgTime)) {
            // No previous-time string, for example when no earlier message precedes this one,
            // hides the time header.
            sendImageTimeView.setVisibility(View.GONE);
        } else {
            // Otherwise the data's show-time flag decides, and ChatTimeFormat formats the
            // millisecond time only when it is set.
            if (getData().isShowTime()) {
                sendImageTimeView.setVisibility(View.VISIBLE);
                sendImageTimeView.setText(ChatTimeFormat.format(imageMsgTime));
            } else {
                sendImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String imageUrl) {
        // A current user with a non-empty avatar URL wins over the argument. For example, if that
        // user has an avatar set, that image is shown even when imageUrl points elsewhere. With no
        // current user, or with an empty URL, imageUrl is used.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl())) {
                loadImage(sendImageAvatarView, imageUrl);
            } else {
                loadImage(sendImageAvatarView, CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
            }
        } else {
            loadImage(sendImageAvatarView, imageUrl);
        }
    }

    @Override
    public ImageView getImageView() {
        return sendImageResView;
    }

    @Override
    public void loadImage(String imageUrl) {
        // Every image load clears the error icon first. A failure shown earlier does not stay over
        // the new image, and only a later onMsgSendFailed shows it again.
        sendImageErrorView.setVisibility(View.INVISIBLE);
        loadImage(sendImageResView, imageUrl);
    }

    /**
     * Delivery and read callbacks are empty, so this class never writes the read-status view.
     */
    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isReaded) {

    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfoObj) {

    }

    @Override
    public void loadMsgSource(JSONObject msgSourceObj) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onMsgSending() {
        // Only the progress bar changes here; the error icon keeps whatever visibility it had.
        sendImagePbView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        // Both indicators become GONE and free their space, unlike the INVISIBLE used in findViews
        // and loadImage.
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
        // An unknown status hides the error icon but leaves the progress bar untouched, so a bar
        // shown by onMsgSending stays visible.
        sendImageErrorView.setVisibility(View.GONE);
    }

    /**
     * The name and read-status views are never written in this class, so any content they show has
     * to come through these getters.
     */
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
}
