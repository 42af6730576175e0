/*
 * Text style of flags and colours with defaults. Visibility and the hint, text and background
 * colours have chaining setters; hintIgnore and the toolbar, title and status bar colours are only
 * readable, so they keep their defaults.
 */
package app.chat.style;

import android.graphics.Color;

import app.chat.config.BaseBuilder;

public class TextStyleBuilder
        extends BaseBuilder<ChatKitStyle>
{
    private boolean visible = true;

    private int textColor = Color.BLACK;

    private int backgroundColor = Color.WHITE;

    private int hintColor = Color.BLACK;

    public TextStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    // The album's colours and whether it hints the file types it ignores (ImagePicker's defaults).
    private boolean hintIgnore = true;

    private int toolbarColor = Color.BLACK;

    private int titleColor = Color.WHITE;

    private int statusbarColor = Color.BLACK;

    /**
     * Returns the hintIgnore flag, which stays true because nothing here changes it.
     */
    public boolean getViewHolderTypes()
    {
        return hintIgnore;
    }

    public int getToolbarColor()
    {
        return toolbarColor;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public int getStatusbarColor()
    {
        return statusbarColor;
    }

    public int getHintColor()
    {
        return hintColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public TextStyleBuilder setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }

    public TextStyleBuilder setHintColor(int hintColor)
    {
        this.hintColor = hintColor;
        return this;
    }

    public TextStyleBuilder setTextColor(int textColor)
    {
        this.textColor = textColor;
        return this;
    }

    public TextStyleBuilder setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
