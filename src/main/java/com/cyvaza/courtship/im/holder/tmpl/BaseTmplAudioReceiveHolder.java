/*
 * Binds a received voice message row. findViews looks up the views and loads the play animation
 * and its idle icon. The load callbacks fill duration, unread dot, time and avatar. A tap on the
 * bubble marks the audio as played, saves it, then toggles playback. onAudioStartPlay and
 * onAudioStopPlay swap the play icon's background between the animation and the idle drawable, so
 * both need findViews to have run first. Bubble, source and error callbacks do nothing here.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.AudioMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedAudioHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.StringUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONObject;

/**
 * 描述：接收音频消息Holder
 */
public class BaseTmplAudioReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedAudioHolder<Template, FieldType, AudioMessage> {

    // Holder的layout
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_receive;

    // 接收者消息时间
    private TextView receiveAudioTimeView;

    // 接收者昵称
    private TextView receiveAudioNameView;

    // 接收者头像
    private CircleImageView receiveAudioAvatarView;

    // 音频播放图标
    private ImageView receiveAudioPlayAnim;

    // 音频时长
    private TextView receiveAudioLengthView;

    /**
     * The voice bubble container: it is the only view given this holder as click listener, and
     * getAudioContainer returns it.
     */
    private LinearLayout receiveAudioLayout;

    // 音频未播放标识
    private ImageView receiveAudioUnread;

    // 标识语音播放动画
    private AnimationDrawable animationDrawable;

    //标识语音未播放时的图标
    private Drawable audioDrawable;

    //送花布局
    private LinearLayout receiveAudioFlowerLayout;

    //送花数量
    private TextView receiveAudioFlowerValueView;

    public BaseTmplAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public AudioMessage createMessage() {
        // Wraps the bound entity in a new AudioMessage each time it is called.
        return new AudioMessage<>((EntityBaseMessage) getData());
    }

    @Override
    public void findViews() {
        // Runs the parent lookup first, then resolves this layout's own ids.
        super.findViews();

        // 接收者消息时间
        receiveAudioTimeView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_time);

        // 接收者头像
        receiveAudioAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_audio_iv_avatar);

        // 接收者昵称
        receiveAudioNameView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_name);

        // 语音消息
        receiveAudioLayout = (LinearLayout) findViewById(R.id.im_chat_receive_audio_msg_layout);

        // 音频播放图标
        receiveAudioPlayAnim = (ImageView) findViewById(R.id.im_chat_receive_audio_iv_play);

        // 音频时长
        receiveAudioLengthView = (TextView) findViewById(R.id.im_chat_receive_audio_tv_length);

        // 音频未播放标识
        receiveAudioUnread = (ImageView) findViewById(R.id.im_chat_receive_audio_iv_unread);

        // 送花布局
        receiveAudioFlowerLayout = findViewById(R.id.im_chat_receive_audio_flower_layout);

        // 送花提示数量
        receiveAudioFlowerValueView = findViewById(R.id.im_chat_receive_audio_tv_flower_value);

        // Casting the activity to CIM_ChatTemplate and the drawable to AnimationDrawable throws
        // ClassCastException if either is of another kind. One animation instance is kept per
        // holder and reused by every start and stop.
        animationDrawable = (AnimationDrawable) ((CIM_ChatTemplate) getActivity()).getResources().getDrawable(R.drawable.lib_im_chat_audio_receive_animation);
        audioDrawable = ((CIM_ChatTemplate) getActivity()).getResources().getDrawable(R.drawable.lib_im_receive_audio_animation_three);

        // Only the bubble is registered, which is why onClick checks for the bubble's id.
        receiveAudioLayout.setOnClickListener(this);
    }

    @Override
    public View getAudioContainer() {
        return receiveAudioLayout;
    }

    @Override
    public void loadBkgBubble(JSONObject jsonObject) {

    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {

    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {
        // The unread dot is hidden when the data is already marked read or the media has played,
        // and shows only when both are false. For example, read false and played false gives
        // VISIBLE, and either one true gives GONE.
        if (getData().isHasRead()) {
            receiveAudioUnread.setVisibility(View.GONE);
        } else if (hasPlayed) {
            receiveAudioUnread.setVisibility(View.GONE);
        } else {
            receiveAudioUnread.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMediaDuration(long duration) {
        // Integer division truncates to whole seconds: 2500 ms shows 2" and anything under 1000 ms
        // shows 0".
        int seconds = (int) (duration / 1000);
        receiveAudioLengthView.setText(seconds + "\"");
    }

    @Override
    public void onAudioStartPlay() {
        if (animationDrawable != null) {
            // The background is cleared and then set to the shared animation before it starts. If
            // animationDrawable is null nothing changes and playback runs without animation.
            receiveAudioPlayAnim.setBackground(null);
            receiveAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // stop() alone would freeze on the current frame; selectDrawable(0) rewinds, so the
            // next start begins from the first frame.
            animationDrawable.selectDrawable(0);
            receiveAudioPlayAnim.setBackground(null);
        }
        // The idle icon is applied even when the animation is null.
        receiveAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void onAudioPlayError(int errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View view) {
        // On the first tap the unread dot is hidden, the played flag is set and the message is
        // saved. Later taps skip that block because isMediaPlayed is already true.
        if (view.getId() == R.id.im_chat_receive_audio_msg_layout) {
            // 设置消息已读标识。
            if (!getMessage().isMediaPlayed()) {
                receiveAudioUnread.setVisibility(View.GONE);
                getMessage().setMediaPlayed(true);
                saveMessage();
            }

            // Toggle: a tap while playing stops playback instead of restarting it.
            if (getMessage().isAudioPlaying()) {
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
    }

    @Override
    public void loadAvatar(String url) {
        loadImage(receiveAudioAvatarView, url);
    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // timeString only decides whether a time may appear; the text shown comes from
        // ChatTimeFormat.format(timeStamp). The time is visible only when timeString is non-empty
        // and isShowTime is true.
        if (StringUtil.isEmpty(timeString)) {
            receiveAudioTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receiveAudioTimeView.setVisibility(View.VISIBLE);
                receiveAudioTimeView.setText(ChatTimeFormat.format(timeStamp));
            } else {
                receiveAudioTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    public TextView getReceiveAudioTimeView() {
        return receiveAudioTimeView;
    }

    public TextView getReceiveAudioNameView() {
        return receiveAudioNameView;
    }

    public CircleImageView getReceiveAudioAvatarView() {
        return receiveAudioAvatarView;
    }

    public ImageView getReceiveAudioPlayAnim() {
        return receiveAudioPlayAnim;
    }

    public TextView getReceiveAudioLengthView() {
        return receiveAudioLengthView;
    }

    public LinearLayout getReceiveAudioLayout() {
        return receiveAudioLayout;
    }

    public ImageView getReceiveAudioUnread() {
        return receiveAudioUnread;
    }

    /**
     * The flower layout and its value view are only looked up in this class and never filled. They
     * are exposed here together with the other views.
     */
    public LinearLayout getReceiveAudioFlowerLayout() {
        return receiveAudioFlowerLayout;
    }

    public TextView getReceiveAudioFlowerValueView() {
        return receiveAudioFlowerValueView;
    }
}
