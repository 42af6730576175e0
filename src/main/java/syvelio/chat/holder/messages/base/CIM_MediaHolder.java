/*
 * Extends the attachment holder for voice-style rows. After the parent's loadData binds its part,
 * it reads the played flag and the duration from the bound message and hands each to an abstract
 * hook, so subclasses only have to draw those two values.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.VoiceMessage;

public abstract class CIM_MediaHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VoiceMessage> extends CIM_AttachmentHolder<Template, FieldType, MsgHelper> {

    /**
     * 构造方法
     *
     * @param activity
     * @param view
     */
    public CIM_MediaHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void loadData() {
        super.loadData();

        // This runs after super.loadData(), so the message is already bound. The played state is
        // pushed before the duration, and getDuration() is passed on unchanged.
        loadMediaHasPlayed(getMessage().isHasPlay());
        loadMediaDuration(getMessage().getDuration());
    }

    /**
     * 加载【当前语音是否已经播放】
     */
    public abstract void loadMediaHasPlayed(boolean hasPlayed);

    /**
     * 加载【语音时长】
     *
     * @param durationInMilli 时长
     */
    public abstract void loadMediaDuration(long durationInMilli);
}
