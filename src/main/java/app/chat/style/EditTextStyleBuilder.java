/*
 * Text style for the chat input field and its send button: InputBarController reads the inherited
 * title, subtitle, colours and backgroundRes for the field's hint, prefilled text and cursor, and
 * reads this class's backgroundRes2, sendText and textColor for the button. Setters return this
 * for chaining.
 */
package app.chat.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.chat.config.TextBuilder;

public class EditTextStyleBuilder
        extends TextBuilder<EditTextStyleBuilder, ChatKitStyle>
{
    /**
     * -1 means no send-button background, and InputBarController then keeps the layout's.
     */
    private int backgroundRes2 = -1;

    /**
     * Null until setSendText is called.
     */
    private String sendText;

    private int textColor = Color.GRAY;

    public EditTextStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    /** The voice record's slide-up mode (ChatPanelView.getMode); 0 by default. */
    private int inputMode = 0;

    public int getInputMode()
    {
        return inputMode;
    }

    /**
     * 解析颜色
     */
    private int resolveColor(@ColorRes int res)
    {
        return getTarget().getContext().getResources().getColor(res);
    }

    public int getBackgroundRes2()
    {
        return backgroundRes2;
    }

    public String getSendText()
    {
        return sendText;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public EditTextStyleBuilder setBackgroundRes2(@DrawableRes int backgroundRes2)
    {
        this.backgroundRes2 = backgroundRes2;
        return this;
    }

    public EditTextStyleBuilder setSendText(@NonNull String sendText)
    {
        this.sendText = sendText;
        return this;
    }

    public EditTextStyleBuilder setTextColor(@ColorInt int textColor)
    {
        this.textColor = textColor;
        return this;
    }

}
