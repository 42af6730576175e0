package syvelio.chat.bean.helper;

/** A voice message: whether it is playing now. */
public interface AudioMessage extends MediaMessage, syvelio.chat.bean.message.AudioMessage
{
    boolean isPlaying();

    void setPlaying(boolean playing);
}
