package syvelio.chat.bean.helper;

/** A message with a clip: its length and whether it has been listened to. */
public interface MediaMessage extends AttachmentMessage
{
    long getDuration();

    boolean isPlayed();
}
