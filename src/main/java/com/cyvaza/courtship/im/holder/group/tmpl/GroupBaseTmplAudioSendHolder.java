/*
 * Renders a sent voice message in the group chat: it binds the time label, the avatar and the
 * duration, and toggles playback with a play-icon animation. findViews caches the child views and
 * the two drawables, so it must run before any load or play callback uses them. A click on the
 * audio bubble asks getMessage() whether it is playing and calls stopAudioPlay or startAudioPlay.
 * The onAudioStartPlay and onAudioStopPlay callbacks then swap the icon between the frame
 * animation and a still image. The avatar prefers the logged-in user's own URL over the address
 * passed in.
 */
package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.bean.messages.AudioMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.TextUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.sent.GroupBase_SentAudioHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONObject;

/**
 * 本模板适用于【所有已发语音消息】的显示
 */
public class GroupBaseTmplAudioSendHolder<Template extends GroupChatTemplate,
        FieldType extends EntityBaseMessage> extends GroupBase_SentAudioHolder<Template, FieldType, AudioMessage> {

    /**
     * Layout for this holder; findViews looks up im_chat_send_audio ids, so the view given to the
     * constructor should be inflated from it.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_send;

    private TextView sendAudioTimeView;
    private CircleImageView sendAudioAvatarView;
    private TextView sendAudioNameView;
    private LinearLayout sendAudioLayout;
    private TextView sendAudioLengthView;
    private ImageView sendAudioPlayAnim;
    private ProgressBar sendPbAudioView;
    private ImageView sendErrorAudioView;
    private TextView sendAudioReadedView;
    /**
     * Frame animation shown while playing; audioDrawable is the still icon restored when playback
     * stops. Both are set in findViews and can be replaced through the setters.
     */
    private AnimationDrawable animationDrawable;
    private Drawable audioDrawable;
    private LinearLayout sendAudioLevelParentView;

    public GroupBaseTmplAudioSendHolder(@NonNull Activity context, @NonNull View view) {
        super(context, view);
    }

    @Override
    public void loadAvatar(String avatarAddress) {
        // Uses the current user's avatar URL when a user exists and that URL is non-empty, so the
        // user's stored URL wins over the message's address. It falls back to avatarAddress when
        // there is no user or the URL is empty.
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
        // With no address, picks a placeholder: the generic one when no user is logged in, the
        // female one when sex equals "f" ignoring case, and the male one otherwise. A null sex
        // also gets the male icon, since equalsIgnoreCase(null) is false.
        if (TextUtil.isEmpty(avatarAddress)) {
            if (CurrentUserManager.getInstance().getCurrentUser() == null) {
                sendAudioAvatarView.setImageResource(R.drawable.template_icon_default_avatar);
            } else if ("f".equalsIgnoreCase(CurrentUserManager.getInstance().getCurrentUser().getSex())) {
                //女且没有头像
                sendAudioAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_female);
            } else {
                //男且没有头像
                sendAudioAvatarView.setImageResource(R.drawable.cs_icon_default_avatar_man);
            }
        } else {
            loadImage(sendAudioAvatarView, avatarAddress);
        }
    }

    @Override
    public void loadMediaDuration(long timeLength) {
        // Integer division truncates: 2500 becomes 2 and is shown as 2", and anything under 1000
        // shows 0".
        int audioTime = (int) (timeLength / 1000);
        sendAudioLengthView.setText(audioTime + "\"");
    }

    @Override
    public View getAudioContainer() {
        return sendAudioLayout;
    }

    @Override
    public void onAudioStartPlay() {
        // Does nothing when animationDrawable is null, for example after
        // setAnimationDrawable(null), so the still icon stays in place.
        if (animationDrawable != null) {
            sendAudioPlayAnim.setBackground(null);
            sendAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        if (animationDrawable != null) {
            // Stops the animation and rewinds it to frame 0, so the next start begins from the
            // first frame.
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            sendAudioPlayAnim.setBackground(null);

        }
        // Runs even without an animation, so stopping always restores the still icon.
        sendAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public AudioMessage createMessage() {
        // Wraps the bound data in an AudioMessage; FieldType is bounded by EntityBaseMessage, so
        // the cast matches the declared type.
        return new AudioMessage((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {
        // Calls the parent first so its views are found before these. The drawable cast throws
        // ClassCastException if the resource is not an animation-list, and the activity cast
        // requires the holder to be used inside a GroupChatTemplate.
        super.findViews();
        sendAudioTimeView = (TextView) findViewById(R.id.im_chat_send_audio_tv_time);
        sendAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_audio_iv_avatar);
        sendAudioNameView = (TextView) findViewById(R.id.im_chat_send_audio_tv_name);
        sendAudioLayout = (LinearLayout) findViewById(R.id.im_chat_send_audio_msg_layout);
        sendAudioLengthView = (TextView) findViewById(R.id.im_chat_send_audio_tv_length);
        sendAudioPlayAnim = (ImageView) findViewById(R.id.im_chat_send_audio_iv_play);
        sendErrorAudioView = findViewById(R.id.im_chat_send_audio_iv_send_error);
        sendPbAudioView = (ProgressBar) findViewById(R.id.im_chat_send_audio_pb_send_status);
        sendAudioReadedView = (TextView) findViewById(R.id.im_chat_send_audio_tv_read_status);
        animationDrawable = (AnimationDrawable) ((GroupChatTemplate) getActivity()).getResources().getDrawable(R.drawable.lib_im_chat_black_audio_send_animation);
        audioDrawable = ((GroupChatTemplate) getActivity()).getResources().getDrawable(R.drawable.lib_im_black_send_audio_animation_three);
        sendAudioLevelParentView = findViewById(R.id.im_chat_send_audio_level_parent);
        //语音布局
        sendAudioLayout.setOnClickListener(this);
    }

    @Override
    public void loadMsgTime(long timestamp, String timeText) {
        // timeText only gates visibility: the label is hidden when it is empty and is otherwise
        // shown only if the message's isShowTime flag is set. The shown text is recomputed from
        // timestamp by ChatTimeFormat, not taken from timeText.
        if (TextUtil.isEmpty(timeText)) {
            sendAudioTimeView.setVisibility(View.GONE);
        } else {
            if (((EntityBaseMessage) getData()).isShowTime()) {
                sendAudioTimeView.setVisibility(View.VISIBLE);
                sendAudioTimeView.setText(ChatTimeFormat.format(timestamp));
            } else {
                sendAudioTimeView.setVisibility(View.GONE);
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
    public void loadMediaHasPlayed(boolean hasPlayed) {
    }

    @Override
    public void onSentMsgDelivered(boolean isDelivered) {

    }

    @Override
    public void onSentMsgRead(boolean isRead) {

    }

    @Override
    public void onMsgSending() {

    }

    @Override
    public void onMsgSendSuccess() {

    }

    @Override
    public void onMsgSendFailed() {

    }

    @Override
    public void onMsgSendStatusUnknow() {

    }

    @Override
    public void onClick(View view) {
        // findViews registers this holder as the audio bubble's listener, and only that id
        // triggers playback here; other ids are ignored.
        if (view.getId() == R.id.im_chat_send_audio_msg_layout) {
            if (getMessage().isPlaying()) {
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
    }

    @Override
    public void onAudioPlayError(int errorCode, String errorMsg) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    public TextView getSendAudioTimeView() {
        return sendAudioTimeView;
    }

    public CircleImageView getSendAudioAvatarView() {
        return sendAudioAvatarView;
    }

    public TextView getSendAudioNameView() {
        return sendAudioNameView;
    }

    public LinearLayout getSendAudioLayout() {
        return sendAudioLayout;
    }

    public ImageView getSendAudioPlayAnim() {
        return sendAudioPlayAnim;
    }

    public TextView getSendAudioLengthView() {
        return sendAudioLengthView;
    }

    public ProgressBar getSendPbAudioView() {
        return sendPbAudioView;
    }

    public ImageView getSendErrorAudioView() {
        return sendErrorAudioView;
    }

    public TextView getSendAudioReadedView() {
        return sendAudioReadedView;
    }

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    /**
     * A new animation affects later start and stop callbacks; null makes onAudioStartPlay do
     * nothing.
     */
    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public Drawable getAudioDrawable() {
        return audioDrawable;
    }

    public void setAudioDrawable(Drawable audioDrawable) {
        this.audioDrawable = audioDrawable;
    }

    public LinearLayout getSendAudioLevelParentView() {
        return sendAudioLevelParentView;
    }
}
