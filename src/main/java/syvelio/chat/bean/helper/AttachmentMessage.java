package syvelio.chat.bean.helper;

/**
 * A message with a file (picture, voice): its address, where it lies once downloaded, and its
 * status (1 to download, 2 failed, 3 downloading, 4 downloaded).
 */
public interface AttachmentMessage extends AvatarMessage
{
    default int getAttachmentStatus()
    {
        return getMessage().getAttStatus();
    }

    default void setAttachmentStatus(int status)
    {
        getMessage().setAttStatus(status);
    }

    default String getAttachmentUrl()
    {
        return getMessage().getAttUrl();
    }

    default String getLocalPath()
    {
        return getMessage().getAttPath();
    }
}
