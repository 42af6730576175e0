package syvelio.chat.bean.messages;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.bean.helper.AudioMessageHelper;

/**
 * A voice message as the app's voice rows see it (see AudioMessageHelper): whether
 * the user has listened to it (stored with the message) and whether it is playing now.
 */
public class AudioMessage<T extends EntityBaseMessage> extends AudioMessageHelper<T>
{
    public AudioMessage(T message)
    {
        super(message);
    }

    /** Listened to at least once (kept in the message's attachment data). */
    public boolean isMediaPlayed()
    {
        return isHasPlay();
    }

    public void setMediaPlayed(boolean mediaPlayed)
    {
        setHasPlay(mediaPlayed);
    }

    /** Playing right now. */
    public boolean isAudioPlaying()
    {
        return isPlaying();
    }
}
