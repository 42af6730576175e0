package syvelio.chat.bean.helper;

/** A picture message: the picture's size in pixels (0 until known). */
public interface ImageMessage extends AttachmentMessage
{
    int getWidth();

    int getHeight();

    void setWidth(int width);

    void setHeight(int height);
}
