/*
 * Voice wrapper whose width and height getters return values cached by its own setters, -1 until
 * then, not the ones VoiceMessage parsed from attExt; the setters forward what they cache to
 * VoiceMessage, so save() writes it.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class VideoMessage<T extends EntityBaseMessage> extends VoiceMessage<T> {

    private int cachedWidth = -1;

    private int cachedHeight = -1;

    public VideoMessage(T message) {
        super(message);
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public int getHeight() {
        return cachedHeight;
    }

    @Override
    public int getWidth() {
        return cachedWidth;
    }

    @Override
    public void setHeight(int height) {
        if (cachedWidth > 0) {
            cachedHeight = height;
            super.setHeight(this.cachedHeight);
        }
    }

    @Override
    public void setWidth(int width) {
        // Only positive widths are cached and forwarded.
        if (width > 0) {
            cachedWidth = width;
            super.setWidth(this.cachedWidth);
        }
    }

}
