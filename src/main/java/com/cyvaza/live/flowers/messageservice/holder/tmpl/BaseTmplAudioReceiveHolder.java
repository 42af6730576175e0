/*
 * An abstract view holder that renders a received voice message. findViews binds the layout's
 * views by resource id and loads a playing animation and an idle icon; the framework then drives
 * the load and playback callbacks. Tapping the audio bubble marks the message as played, saves
 * that, hides the unread dot and toggles playback. The start and stop callbacks swap the icon
 * between the animation and the static drawable. Getters expose the bound views to subclasses, and
 * the bubble, source and error hooks are left empty.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedAudioHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import chat.bean.wrapper.AudioMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONObject;

public abstract class BaseTmplAudioReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_ReceivedAudioHolder<Template, FieldType, AudioMessage> {
    // 接收语音消息的布局资源 id
    public static final int LAYOUT_ID = 2131493306;

    private TextView receiveAudioTimeView;
    private CircleImageView receiveAudioAvatarView;
    private TextView receiveAudioNameView;
    private LinearLayout receiveAudioLayout;
    private ImageView receiveAudioPlayAnim;
    private TextView receiveAudioLengthView;
    private ImageView receiveAudioUnread;
    /**
     * Both drawables are loaded once in findViews, and the same animation instance is started and
     * stopped on every play.
     */
    private AnimationDrawable animationDrawable;
    private Drawable audioDrawable;


    private LinearLayout receiveAudioLevelParentView; // 用户等级


    public BaseTmplAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Every view field stays null until this method runs, so the load, click and playback
        // callbacks rely on it having been called first.
        receiveAudioTimeView = findViewById(2131297503);
        receiveAudioAvatarView = findViewById(2131297496);
        receiveAudioNameView = findViewById(2131297502);
        receiveAudioLayout = findViewById(2131297500);
        receiveAudioPlayAnim = findViewById(2131297497);
        receiveAudioLengthView = findViewById(2131297501);
        receiveAudioUnread = findViewById(2131297498);

        receiveAudioLevelParentView = findViewById(2131297499);

        // The cast requires the resource to be an animation-list; any other drawable type throws
        // ClassCastException here.
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(2131231566);
        audioDrawable = getActivity().getResources().getDrawable(2131231573);

        // The holder itself is the listener, and onClick filters on this layout's id.
        receiveAudioLayout.setOnClickListener(this);
    }

    @Override
    public View getAudioContainer() {
        return receiveAudioLayout;
    }

    public CircleImageView getReceiveAudioAvatarView() {
        return receiveAudioAvatarView;
    }

    public LinearLayout getReceiveAudioLayout() {
        return receiveAudioLayout;
    }

    public TextView getReceiveAudioLengthView() {
        return receiveAudioLengthView;
    }

    public LinearLayout getReceiveAudioLevelParentView() {
        return receiveAudioLevelParentView;
    }

    public TextView getReceiveAudioNameView() {
        return receiveAudioNameView;
    }

    public ImageView getReceiveAudioPlayAnim() {
        return receiveAudioPlayAnim;
    }

    public TextView getReceiveAudioTimeView() {
        return receiveAudioTimeView;
    }

    public ImageView getReceiveAudioUnread() {
        return receiveAudioUnread;
    }

    @Override
    public void loadBkgBubble(JSONObject message) {
    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {
    }

    @Override
    public void loadMediaDuration(long duration) {
        // Milliseconds are truncated to whole seconds and shown with a double-quote mark, so 3999
        // ms shows 3".
        int durations = (int) (duration / 1000);
        receiveAudioLengthView.setText(durations + "\"");
    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // An empty time string hides the time row whatever isShowTime says. Otherwise the shown
        // text is formatted from the raw timestamp, not from timeString.
        if (StringUtils.isEmptyOrNull(timeString)) {
            receiveAudioTimeView.setVisibility(View.GONE);
            return;
        }

        if (getData().isShowTime()) {
            receiveAudioTimeView.setVisibility(View.VISIBLE);
            receiveAudioTimeView.setText(TimeFormatter.formatMessageTime(timeStamp));
        } else {
            receiveAudioTimeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAudioStartPlay() {
        if (animationDrawable != null) {
            receiveAudioPlayAnim.setBackground(null);
            receiveAudioPlayAnim.setBackground(animationDrawable);
            // Starts from whatever frame is current; onAudioStopPlay resets the animation to frame
            // 0, so each play begins at the first frame.
            animationDrawable.start();
        }
    }

    @Override
    public void onAudioPlayError(int errType, String localPath) {

    }

    @Override
    public void onAudioStopPlay() {
        if (null != animationDrawable) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            receiveAudioPlayAnim.setBackground(null);
        }

        // Runs even when no animation was loaded, so the static icon is always restored on stop.
        receiveAudioPlayAnim.setBackground(audioDrawable);
    }

    @Override
    public void loadMediaHasPlayed(boolean played) {
        // A read message hides the unread dot whatever played says; an unread one shows the dot
        // until played is true.
        if (getData().isHasRead()) {
            receiveAudioUnread.setVisibility(View.GONE);
            return;
        }

        if (played) {
            receiveAudioUnread.setVisibility(View.GONE);
        } else {
            receiveAudioUnread.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131297500) {
            // The first tap hides the dot and saves hasPlay as true, so the message is stored as
            // played; later taps skip the save.
            if (!getMessage().isHasPlay()) {
                receiveAudioUnread.setVisibility(View.GONE);
                getMessage().setHasPlay(true);
                saveMessage();
            }
            // isPlayed is used as the current playback state: a message reported as playing is
            // stopped, and any other is started.
            if (getMessage().isPlayed()) {
                stopAudioPlay();
            } else {
                startAudioPlay();
            }
        }
    }

    @Override
    public AudioMessage createMessage() {
        // Wraps this holder's data in the framework's AudioMessage type.
        return new AudioMessage<>((EntityBaseMessage) getData());
    }

}
