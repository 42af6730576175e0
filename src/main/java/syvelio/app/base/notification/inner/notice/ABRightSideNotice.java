/*
 * Extends ABNotice with a button text, a button width and height, and an image width, each set
 * through chained setters in the same style; sizes left unset stay 0.
 */
package syvelio.app.base.notification.inner.notice;

import syvelio.app.base.notification.inner.ABNotice;

/**
 * Passes ABRightSideNotice as the parent's type argument, so inherited setters return
 * ABRightSideNotice while the setters declared here return T.
 */
public class ABRightSideNotice<T extends ABRightSideNotice> extends ABNotice<ABRightSideNotice>
{
    private String buttonText;

    private int buttonWidth;

    private int buttonHeight;

    private int imageWidth;

    public String getButtonText()
    {
        return buttonText;
    }

    public int getButtonWidth()
    {
        return buttonWidth;
    }

    public int getButtonHeight()
    {
        return buttonHeight;
    }

    public int getImageWidth()
    {
        return imageWidth;
    }

    public T setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
        return (T)this;
    }

    public T setButtonWidth(int buttonWidth)
    {
        this.buttonWidth = buttonWidth;
        return (T)this;
    }

    public T setButtonHeight(int buttonHeight)
    {
        this.buttonHeight = buttonHeight;
        return (T)this;
    }

    public T setImageWidth(int imageWidth)
    {
        this.imageWidth = imageWidth;
        return (T)this;
    }

}
