/*
 * Renders a received image message in the group chat. findViews caches the time, avatar, name and
 * image views, and the load callbacks fill them from the bound EntityBaseMessage. The picture
 * always comes from the message's attachment URL, and the avatar comes from the address passed in
 * or a generic placeholder. Download-state callbacks pass straight to the parent, and clicks are
 * not handled.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.bean.messages.ImageMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.TextUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.received.GroupBase_ReceiveImageHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONObject;

/**
 * 本模板适用于【所有已收图片消息】的显示
 */
public class GroupBaseTmplImageReceiveHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_ReceiveImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout holding the im_chat_receive_image ids that findViews looks up.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_receive;

    private TextView receImageTimeView;
    private CircleImageView receImageAavaterView;
    private TextView receImageNameView;
    private ImageView receImageResView;
    private LinearLayout receiveImageLevelParentView;

    public GroupBaseTmplImageReceiveHolder(@NonNull Activity context, @NonNull View view) {
        super(context, view);
    }

    @Override
    public void findViews() {
        // Runs the parent lookup first, then caches this layout's views; every load method below
        // reads these fields, so this must run before them.
        super.findViews();
        receImageTimeView = (TextView) findViewById(R.id.im_chat_receive_image_tv_time);
        receImageAavaterView = (CircleImageView) findViewById(R.id.im_chat_receive_image_iv_avatar);
        receImageNameView = (TextView) findViewById(R.id.im_chat_receive_image_tv_name);
        receImageResView = (ImageView) findViewById(R.id.im_chat_receive_image_iv_image);
        receiveImageLevelParentView = findViewById(R.id.im_chat_receive_image_level_parent);
    }

    @Override
    public ImageMessage createMessage() {
        return new ImageMessage((EntityBaseMessage) getData());
    }

    @Override
    public void loadMsgTime(long timestamp, String timeText) {
        // Same rule as the other templates: an empty timeText hides the label, otherwise
        // isShowTime decides. The shown text comes from ChatTimeFormat.format(timestamp).
        if (TextUtil.isEmpty(timeText)) {
            receImageTimeView.setVisibility(View.GONE);
        } else {
            if (((EntityBaseMessage) getData()).isShowTime()) {
                receImageTimeView.setVisibility(View.VISIBLE);
                receImageTimeView.setText(ChatTimeFormat.format(timestamp));
            } else {
                receImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String avatarAddress) {
        // An empty or null address shows the generic default avatar; received messages get no
        // sex-based placeholder.
        if (TextUtil.isEmpty(avatarAddress)) {
            receImageAavaterView.setImageResource(R.drawable.template_icon_default_avatar);
        } else {
            loadImage(receImageAavaterView, avatarAddress);
        }
    }

    @Override
    public void loadMsgSource(JSONObject ext) {
    }

    @Override
    public void loadBkgBubble(JSONObject ext) {

    }


    @Override
    public ImageView getImageView() {
        return receImageResView;
    }

    @Override
    public void loadImage(String localPath) {
        // localPath is ignored: the picture comes from the attachment URL, and if that is empty
        // the image view is left as it is.
        String attUrl = ((EntityBaseMessage) getData()).getAttUrl();
        if (!TextUtil.isEmpty(attUrl)) {
            loadImage(receImageResView, attUrl);
        }
    }

    /**
     * The download-state callbacks only delegate to the parent, so they change nothing in this
     * holder's own views.
     */
    @Override
    public void onAtchStartDownload() {
        super.onAtchStartDownload();
    }

    @Override
    public void onAtchDownloadFailed() {
        super.onAtchDownloadFailed();
    }

    @Override
    public void onAtchDownLoading() {
        super.onAtchDownLoading();
    }

    @Override
    public void onAtchDownloadSuccess() {
        super.onAtchDownloadSuccess();
    }

    @Override
    public void onAtchStatusUnknow() {
        super.onAtchStatusUnknow();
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

    public TextView getReceImageTimeView() {
        return receImageTimeView;
    }

    public CircleImageView getReceImageAavaterView() {
        return receImageAavaterView;
    }

    public TextView getReceImageNameView() {
        return receImageNameView;
    }

    public ImageView getReceImageResView() {
        return receImageResView;
    }

    public LinearLayout getReceiveImageLevelParentView() {
        return receiveImageLevelParentView;
    }


}
