/*
 * An abstract view holder for a voice message the local user sent. findViews binds the views and
 * loads this layout's own animation and idle icon; the framework then calls the load, playback and
 * send-status callbacks. The send-status callbacks keep at most one of the progress bar and error
 * icon visible: sending shows the spinner, failure shows the error icon, and success or unknown
 * status hides both. Tapping the bubble toggles playback with no unread bookkeeping, and setters
 * can replace the two drawables that the start and stop callbacks apply.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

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
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.sent.CIM_SentAudioHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import chat.bean.wrapper.AudioMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONObject;

public abstract class BaseTmplAudioSendHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_SentAudioHolder<Template, FieldType, AudioMessage> {

    // 发送语音消息的布局资源 id
    public static final int LAYOUT_ID = 2131493307;

    private TextView sendAudioTimeView;

    private CircleImageView sendAudioAvatarView;
    private TextView sendAudioNameView;
    private LinearLayout sendAudioLayout;
    private ImageView sendAudioPlayAnim;
    private TextView sendAudioLengthView;
    private TextView sendAudioReadedView; //音频对方已经阅读
    private ProgressBar sendPbAudioView; //发送状态
    private ImageView sendErrorAudioView; //发送状态异常

    /**
     * 播放动画
     */
    private AnimationDrawable animationDrawable;
    /**
     * Static icon put back on the play view whenever playback stops.
     */
    private Drawable audioDrawable;

    private LinearLayout sendAudioLevelParentView; // 用户等级


    public BaseTmplAudioSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        sendAudioTimeView = findViewById(2131297542);

        sendAudioAvatarView = findViewById(2131297533);
        sendAudioNameView = findViewById(2131297540);
        sendAudioLayout = findViewById(2131297537);
        sendAudioLengthView = findViewById(2131297539);
        sendAudioPlayAnim = findViewById(2131297534);

        sendErrorAudioView = findViewById(2131297535);//发送异常图标
        sendPbAudioView = findViewById(2131297538);
        // The error icon starts INVISIBLE, keeping its space, until a send-status callback sets it
        // GONE or VISIBLE.
        sendErrorAudioView.setVisibility(View.INVISIBLE);//初始隐藏

        sendAudioReadedView = findViewById(2131297541);

        // The cast requires an animation-list resource; any other drawable type throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(2131231567);
        audioDrawable = getActivity().getResources().getDrawable(2131231577);

        sendAudioLevelParentView = findViewById(2131297536);


        sendAudioLayout.setOnClickListener(this);
    }

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    @Override
    public View getAudioContainer() {
        return sendAudioLayout;
    }

    public Drawable getAudioDrawable() {
        return audioDrawable;
    }

    public CircleImageView getSendAudioAvatarView() {
        return sendAudioAvatarView;
    }

    public LinearLayout getSendAudioLayout() {
        return sendAudioLayout;
    }

    public TextView getSendAudioLengthView() {
        return sendAudioLengthView;
    }

    public LinearLayout getSendAudioLevelParentView() {
        return sendAudioLevelParentView;
    }

    public TextView getSendAudioNameView() {
        return sendAudioNameView;
    }

    public ImageView getSendAudioPlayAnim() {
        return sendAudioPlayAnim;
    }

    public TextView getSendAudioReadedView() {
        return sendAudioReadedView;
    }

    public TextView getSendAudioTimeView() {
        return sendAudioTimeView;
    }

    public ImageView getSendErrorAudioView() {
        return sendErrorAudioView;
    }

    public ProgressBar getSendPbAudioView() {
        return sendPbAudioView;
    }

    @Override
    public void onSentMsgRead(boolean serverRead) {

    }

    @Override
    public void onSentMsgDelivered(boolean b) {

    }

    @Override
    public void loadBkgBubble(JSONObject message) {

    }

    @Override
    public void loadMediaDuration(long duration) {
        // Truncates to whole seconds, so 61500 ms shows 61".
        int durations = (int) (duration / 1000);
        sendAudioLengthView.setText(durations + "\"");
    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {

    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // Same rule as the received holders: an empty time string hides the row; otherwise the
        // text comes from the timestamp only when isShowTime is set.
        if (StringUtils.isEmptyOrNull(timeString)) {
            sendAudioTimeView.setVisibility(View.GONE);
            return;
        }

        if (getData().isShowTime()) {
            sendAudioTimeView.setVisibility(View.VISIBLE);
            sendAudioTimeView.setText(TimeFormatter.formatMessageTime(timeStamp));
        } else {
            sendAudioTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAudioPlayError(int errType, String localPath) {
    }

    @Override
    public void onAudioStartPlay() {
        if (animationDrawable != null) {
            // Clears the background before putting the animation in place and starting it; a null
            // animation leaves the idle icon untouched.
            sendAudioPlayAnim.setBackground(null);
            sendAudioPlayAnim.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioStopPlay() {
        if (null != animationDrawable) {
            // Stopping and selecting frame 0 rewinds the animation, so the next play starts at its
            // first frame.
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            sendAudioPlayAnim.setBackground(null);
        }

        // Applied even when no animation is set, so the idle icon is always shown after a stop.
        sendAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void loadMediaHasPlayed(boolean played) {

    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onMsgSending() {
        // Sending shows the spinner and removes the error icon, including one left from an earlier
        // failure.
        sendPbAudioView.setVisibility(View.VISIBLE);
        sendErrorAudioView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendSuccess() {
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSendFailed() {
        // Failure is the only status that shows the error icon.
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgSendStatusUnknow() {
        // An unknown status hides both views, so the bubble shows neither progress nor error.
        sendPbAudioView.setVisibility(View.GONE);
        sendErrorAudioView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the audio layout is given this listener, and unlike the received holder a tap never
        // changes or saves the message's played state.
        if (view.getId() == 2131297537) {
            if (getMessage().isPlayed()) {
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
    }

    @Override
    public AudioMessage createMessage() {
        return new AudioMessage<>((EntityBaseMessage) getData());
    }

    /**
     * Changes what onAudioStartPlay animates. A value set before findViews is lost, because
     * findViews reloads both drawables; a null value makes start do nothing and makes stop only
     * apply the idle icon.
     */
    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public void setAudioDrawable(Drawable audioDrawable) {
        // Also replaced by findViews, so set it afterwards; it is the icon applied on every stop.
        this.audioDrawable = audioDrawable;
    }
}
