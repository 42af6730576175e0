/*
 * Binds a sent voice message row. findViews resolves the views, hides the send-error icon, and
 * loads a themed play animation and idle icon from ChatSKinIconFactory. The send-state callbacks
 * switch between the progress bar and the error icon, while the playback callbacks swap the play
 * icon's background between the two drawables. Tapping the bubble toggles playback without
 * tracking whether it was played. The avatar prefers the signed-in user's own URL over the one
 * passed in. Delivery, read, bubble, source, played and error callbacks are empty.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.AudioMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentAudioHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.StringUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatSKinIconFactory;
import com.cyvaza.courtship.im.util.ChatTimeFormat;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import org.json.JSONObject;

/**
 * 描述：发送音频消息Holder
 */

public class BaseTmplAudioSendHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_SentAudioHolder<Template, FieldType, AudioMessage> {

    // Holder的layout
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_send;

    // 发送者消息时间
    private TextView sendAudioTimeView;

    // 发送者头像
    private CircleImageView sendAudioAvatarView;

    // 发送者昵称
    private TextView sendAudioNameView;

    // 语音消息
    private LinearLayout sendAudioLayout;

    // 音频播放图标
    private ImageView sendAudioPlayAnim;

    // 音频时长
    private TextView sendAudioLengthView;

    //音频发送中
    private ProgressBar sendPbAudioView;

    //音频发送失败
    private ImageView sendErrorAudioView;

    //标识语音播放动画
    private AnimationDrawable animationDrawable;

    //已读未读
    private TextView sendAudioReadedView;

    //标识语音未播放时的图标
    private Drawable audioDrawable;

    public BaseTmplAudioSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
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
    public void loadAvatar(String url) {
        // Avatar choice: when a current user exists with a non-empty avatar URL, that URL wins. In
        // every other case the url argument is loaded. For example, no current user or an empty
        // stored URL both fall back to url.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (StringUtil.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl())) {
                loadImage(sendAudioAvatarView, url);
            } else {
                loadImage(sendAudioAvatarView, CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
            }
        } else {
            loadImage(sendAudioAvatarView, url);
        }
    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {

    }

    @Override
    public void loadMediaDuration(long duration) {
        // Truncates to whole seconds, so 61000 ms shows 61" and 999 ms shows 0".
        int second = (int) (duration / 1000);
        sendAudioLengthView.setText(second + "\"");
    }

    @Override
    public View getAudioContainer() {
        return sendAudioLayout;
    }

    @Override
    public void onAudioStartPlay() {
        if (animationDrawable != null) {
            sendAudioPlayAnim.setBackground(null);
            // Cleared first, then set to the animation; with a null animation the icon is left
            // unchanged.
            sendAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Rewinds to the first frame so the next start does not resume mid-cycle. The idle
            // drawable is applied after this even when no animation exists.
            animationDrawable.selectDrawable(0);
            sendAudioPlayAnim.setBackground(null);
        }
        sendAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void onAudioPlayError(int errorCode, String errorMsg) {

    }

    @Override
    public AudioMessage createMessage() {
        // Wraps the bound entity in a new AudioMessage on each call.
        return new AudioMessage<>((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {
        super.findViews();

        // 发送者消息时间
        sendAudioTimeView = (TextView) findViewById(R.id.im_chat_send_audio_tv_time);

        // 发送者头像
        sendAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_send_audio_iv_avatar);

        // 发送者昵称
        sendAudioNameView = (TextView) findViewById(R.id.im_chat_send_audio_tv_name);

        // 语音消息
        sendAudioLayout = (LinearLayout) findViewById(R.id.im_chat_send_audio_msg_layout);

        // 音频时长
        sendAudioLengthView = findViewById(R.id.im_chat_send_audio_tv_length);

        //音频动画播放图标
        sendAudioPlayAnim = findViewById(R.id.im_chat_send_audio_iv_play);

        //发送失败的图标
        sendErrorAudioView = findViewById(R.id.im_chat_send_audio_iv_send_error);

        //发送中的图标
        sendPbAudioView = findViewById(R.id.im_chat_send_audio_pb_send_status);

        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when a
        // failure later shows it.
        sendErrorAudioView.setVisibility(View.INVISIBLE);

        //已读未读
        sendAudioReadedView = findViewById(R.id.im_chat_send_audio_tv_read_status);


        //语音动画
        animationDrawable = (AnimationDrawable) ((CIM_ChatTemplate) getActivity()).getResources().getDrawable(ChatSKinIconFactory.getThemeIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_SEND_AUDIO_ANIM));
        // Both drawables come from ChatSKinIconFactory, so the theme decides the frames. The
        // AnimationDrawable cast above throws if the themed resource is not an animation.
        audioDrawable = ((CIM_ChatTemplate) getActivity()).getResources().getDrawable(ChatSKinIconFactory.getAudioAnimationIcon());

        // The bubble is the only view registered, matching the id check in onClick.
        sendAudioLayout.setOnClickListener(this);
    }

    @Override
    public void onMsgSending() {
        // Success, failure and unknown status all hide the progress bar. Failure and unknown
        // status also reveal the error icon.
        sendPbAudioView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendSuccess() {
        // Success hides both the progress bar and the error icon.
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // An unknown status is shown the same way as a failure.
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // Shown only when timeString is non-empty and isShowTime is true. The displayed text is
        // formatted from timeStamp, not taken from timeString.
        if (StringUtil.isEmpty(timeString)) {
            sendAudioTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                sendAudioTimeView.setVisibility(View.VISIBLE);
                sendAudioTimeView.setText(ChatTimeFormat.format(timeStamp));
            } else {
                sendAudioTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_chat_send_audio_msg_layout) {

            // A tap stops playback while it is playing and starts it otherwise.
            if (getMessage().isAudioPlaying()) {
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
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

    /**
     * The read-status view is only looked up; onSentMsgRead is empty, so its content stays as the
     * layout defines it.
     */
    public TextView getSendAudioReadedView() {
        return sendAudioReadedView;
    }


    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    /**
     * The new drawable takes effect at the next start or stop call. Setting it to null makes
     * onAudioStartPlay do nothing, while onAudioStopPlay still applies audioDrawable.
     */
    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public Drawable getAudioDrawable() {
        return audioDrawable;
    }

    public void setAudioDrawable(Drawable audioDrawable) {
        // Used only by onAudioStopPlay as the resting icon.
        this.audioDrawable = audioDrawable;
    }
}
