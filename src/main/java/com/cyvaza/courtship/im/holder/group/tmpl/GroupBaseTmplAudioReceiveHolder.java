package com.cyvaza.courtship.im.holder.group.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AudioMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.holder.group.received.GroupBase_ReceivedAudioHolder;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONObject;

/**
 * 描述：群聊模板中收到的语音消息holder
 */
public class GroupBaseTmplAudioReceiveHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage>
        extends GroupBase_ReceivedAudioHolder<Template, FieldType, AudioMessageHelper> {

    // HolderID
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_audio_receive;

    // （1）发出语音的时间显示
    private TextView receiveAudioTimeView;  // 时间显示

    // （2）头像，名字
    private TextView receiveAudioNameView;  // 发送者昵称
    private CircleImageView receiveAudioAvatarView; // 发送者头像

    // （3）根据语音时长决定长度的布局
    private LinearLayout receiveAudioLayout;  // 语音布局
    private ImageView receiveAudioPlayAnim;  // 播放动画
    private TextView receiveAudioLengthView;  // 语音长度文本
    private ImageView receiveAudioUnread;  // 未读布局

    // 录音
    private AnimationDrawable animationDrawable;
    private Drawable audioDrawable;
    private LinearLayout receiveAudioLevelParentView;

    /**
     * findViews must run before any callback below, because they all use the fields it sets.
     */
    public GroupBaseTmplAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public AudioMessageHelper createMessage() {
        // A new helper wraps the current data on each call.
        return new AudioMessageHelper<>(getData());
    }

    @Override
    public void findViews() {
        super.findViews();
        receiveAudioTimeView = findViewById(R.id.im_chat_receive_audio_tv_time);
        receiveAudioAvatarView = findViewById(R.id.im_chat_receive_audio_iv_avatar);
        receiveAudioNameView = findViewById(R.id.im_chat_receive_audio_tv_name);

        receiveAudioLayout = findViewById(R.id.im_chat_receive_audio_msg_layout);
        receiveAudioPlayAnim = findViewById(R.id.im_chat_receive_audio_iv_play);
        receiveAudioLengthView = findViewById(R.id.im_chat_receive_audio_tv_length);

        receiveAudioUnread = findViewById(R.id.im_chat_receive_audio_iv_unread);
        receiveAudioLevelParentView = findViewById(R.id.im_chat_receive_audio_level_parent);

        // One animation and one still drawable per holder, loaded once and reused for every bind
        // and play. The animation resource must be an animation-list, or the cast throws.
        animationDrawable = (AnimationDrawable) (getActivity().getResources().getDrawable(R.drawable.lib_im_chat_audio_receive_animation));
        audioDrawable = getActivity().getResources().getDrawable(R.drawable.lib_im_receive_audio_animation_three);
        receiveAudioLayout.setOnClickListener(this);
    }

    @Override
    public View getAudioContainer() {
        return receiveAudioLayout;
    }

    @Override
    public void onAudioStartPlay() {

        if (animationDrawable != null) {

            // Cleared before the animation is set, so the still frame left by onAudioStopPlay is
            // dropped.
            receiveAudioPlayAnim.setBackground(null);

            // 使用动画播放录音
            receiveAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Rewinds to the first frame so the next start does not resume mid-cycle.
            animationDrawable.selectDrawable(0);
            receiveAudioPlayAnim.setBackground(null);
        }
        // The still drawable is restored even when no animation was loaded.
        receiveAudioPlayAnim.setBackground(audioDrawable);


    }

    @Override
    public void onAudioPlayError(int what, String message) {

    }

    @Override
    public void loadMediaDuration(long duration) {
        // Divides by 1000 and truncates, so 65400 shows as 65".
        int minute = (int) (duration / 1000);
        receiveAudioLengthView.setText(minute + "\"");
    }

    @Override
    public void loadMediaHasPlayed(boolean hasPlayed) {
        // A read message hides the unread dot, whatever hasPlayed says.
        if (getData().isHasRead()) {
            receiveAudioUnread.setVisibility(View.GONE);
            return;
        }
        if (hasPlayed) {
            receiveAudioUnread.setVisibility(View.GONE);
        } else {
            receiveAudioUnread.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadAvatar(String imageURL) {
        // An empty URL falls back to the default avatar.
        if (StringUtils.isEmpty(imageURL)) {
            receiveAudioAvatarView.setImageResource(R.drawable.template_icon_default_avatar);
        } else {
            loadImage(receiveAudioAvatarView, imageURL);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject sourceInfo) {

    }

    @Override
    public void loadMsgSource(JSONObject sourceInfo) {

    }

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
    public boolean onLongClick(View v) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.im_chat_receive_audio_msg_layout) {

            // （1）如果没有阅读过音频，则标记为阅读过音频
            if (!getMessage().isHasPlayed()) {
                // Marked as played and saved before playback starts, so the dot stays hidden after
                // a rebind even if playback fails.
                receiveAudioUnread.setVisibility(View.GONE);
                getMessage().setHasPlayed(true);
                saveMessage();
            }

            // （2）播放或停止音频
            if (getMessage().isPlaying()) {
                // Each click toggles: a playing message stops, any other starts.
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
    }

    @Override
    public void loadMsgTime(long now, String gapByNow) {
        // An empty gap hides the time, whatever isShowTime says. Otherwise the shown text is
        // formatted from now, not from gapByNow.
        if (StringUtils.isEmpty(gapByNow)) {
            receiveAudioTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receiveAudioTimeView.setVisibility(View.VISIBLE);
                receiveAudioTimeView.setText(ChatTimeFormat.format(now));
            } else {
                receiveAudioTimeView.setVisibility(View.GONE);
            }
        }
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

    public LinearLayout getReceiveAudioLevelParentView() {
        return receiveAudioLevelParentView;
    }
}
