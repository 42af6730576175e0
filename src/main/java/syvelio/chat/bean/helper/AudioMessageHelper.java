package syvelio.chat.bean.helper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * A voice message of the group chat (see chat.bean.wrapper.AudioMessage): isPlayed and
 * isHasPlayed tell whether it has been listened to (stored with the message), isPlaying whether
 * it is playing now.
 */
public class AudioMessageHelper<T extends EntityBaseMessage> extends chat.bean.wrapper.AudioMessage<T>
        implements AudioMessage
{
    public AudioMessageHelper(T message)
    {
        super(message);
    }

    @Override
    public boolean isPlaying()
    {
        return super.isPlayed();
    }

    @Override
    public void setPlaying(boolean playing)
    {
        super.setPlayed(playing);
    }

    @Override
    public boolean isPlayed()
    {
        return isHasPlay();
    }

    public boolean isHasPlayed()
    {
        return isHasPlay();
    }

    public void setHasPlayed(boolean hasPlayed)
    {
        setHasPlay(hasPlayed);
    }
}
