/*
 * Base for a chat row that shows an image the local user has sent. findViews binds the row's
 * subviews to fields, and every other override then drives them: the four send-state callbacks
 * switch between progress bar and error icon, loadMsgTime shows or hides the timestamp, and
 * loadImage draws into the bound image view. findViews must run before the rest, since they read
 * the fields it sets. This class binds the avatar, name, level and read-receipt views but never
 * fills them; subclasses reach them through the getters.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentImageHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import chat.bean.wrapper.ImageMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONObject;

public abstract class BaseTmplImageSendHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_SentImageHolder<Template, FieldType, ImageMessage> {
    /**
     * Layout whose view ids findViews looks up; the root given to the constructor is expected to
     * be inflated from it.
     */
    public static final int LAYOUT_ID = R.layout.message_service_item_img_msg_send;

    private TextView sendImageTimeView;
    private CircleImageView sendImageAvatarView;
    private LinearLayout sendImageLevelParentView;
    private TextView sendImageNameView;
    private ImageView sendImageResView;
    private ProgressBar sendImagePbView;
    private ImageView sendImageErrorView;
    private TextView sendImageReadedView;

    public BaseTmplImageSendHolder(@NonNull Activity activity, @NonNull View root) {
        super(activity, root);
    }

    @Override
    public void findViews() {
        super.findViews();

        sendImageTimeView = findViewById(R.id.send_image_time_view);
        sendImageAvatarView = findViewById(R.id.send_image_avatar_view);
        sendImageNameView = findViewById(R.id.send_image_name_view);
        sendImageResView = findViewById(R.id.send_image_image_view);
        sendImagePbView = findViewById(R.id.send_image_pb_view);
        sendImageErrorView = findViewById(R.id.send_image_error_view);
        sendImageReadedView = findViewById(R.id.send_image_readed_view);
        // INVISIBLE rather than GONE keeps the icon's space in the layout until a send-state
        // callback decides its visibility.
        sendImageErrorView.setVisibility(View.INVISIBLE);
        sendImageLevelParentView = findViewById(R.id.send_image_level_parent_view);

    }

    @Override
    public ImageMessage createMessage() {
        // The cast requires the bound data to also be an EntityBaseMessage; any other FieldType
        // throws ClassCastException here.
        return new ImageMessage((EntityBaseMessage) getData());
    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public ImageView getImageView() {
        return sendImageResView;
    }

    @Override
    public void loadImage(String url) {
        // Delegates to the inherited two-argument loadImage, so a URL is always drawn into the
        // bound image view.
        loadImage(sendImageResView, url);
    }

    @Override
    public void loadMsgTime(long msgTime, String timeDisplay) {
        // The timestamp shows only when timeDisplay is non-empty and the data's isShowTime flag is
        // set. For example, an empty timeDisplay hides it whatever the flag says. The text shown
        // is formatted from msgTime, so timeDisplay only gates visibility.
        if (StringUtils.isEmptyOrNull(timeDisplay)) {
            sendImageTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendImageTimeView.setVisibility(View.VISIBLE);
                sendImageTimeView.setText(TimeFormatter.formatMessageTime(msgTime));
            } else {
                sendImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMsgSendFailed() {
        // Each send-state callback sets both the spinner and the error icon, so the last callback
        // received decides the indicators regardless of earlier states.
        sendImagePbView.setVisibility(View.GONE);
        sendImageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // An unknown status hides both indicators, the same result as success.
        sendImageErrorView.setVisibility(View.GONE);
        sendImagePbView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendSuccess() {
        sendImagePbView.setVisibility(View.GONE);
        sendImageErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSending() {
        sendImagePbView.setVisibility(View.VISIBLE);
        sendImageErrorView.setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadMsgSource(JSONObject extraInfo) {

    }

    @Override
    public void loadBkgBubble(JSONObject extraInfo) {

    }

    public CircleImageView getSendImageAvatarView() {
        return sendImageAvatarView;
    }

    public ImageView getSendImageErrorView() {
        return sendImageErrorView;
    }

    public LinearLayout getSendImageLevelParentView() {
        return sendImageLevelParentView;
    }

    public TextView getSendImageNameView() {
        return sendImageNameView;
    }

    public ProgressBar getSendImagePbView() {
        return sendImagePbView;
    }

    public TextView getSendImageReadedView() {
        return sendImageReadedView;
    }

    public ImageView getSendImageResView() {
        return sendImageResView;
    }

    public TextView getSendImageTimeView() {
        return sendImageTimeView;
    }
}
