/*
 * Binds a voice message layout. After the shared avatar, bubble, name, time and status lookups run
 * through super, it finds two separate text views, one for duration and one for length, plus the
 * play icon. All getters stay null until bindViews has been called.
 */
package app.ui.chat.message.holder;

import android.widget.ImageView;
import android.widget.TextView;

import app.im.kit.R;

import syvelio.framework.viewholder.MageBaseViewHolder;

/**
 * <pre>
 *      desc    ：语音消息
 * </pre>
 */

public class VoiceMessageHolder extends BaseMessageHolder {

    /**
     * 语音时长
     */
    private TextView duration;

    /**
     * 语音长度
     */
    private TextView length;

    /**
     * 播放图标
     */
    private ImageView playIcon;

    public VoiceMessageHolder(MageBaseViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        duration = itemView.findViewById(R.id.custom_chat_message_voice_duration);
        length = itemView.findViewById(R.id.custom_chat_view_voice_length);
        playIcon = itemView.findViewById(R.id.custom_chat_image_play_icon);
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public TextView getDuration() {
        return duration;
    }

    public TextView getLength() {
        return length;
    }
}
