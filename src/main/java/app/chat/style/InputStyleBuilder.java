/*
 * Input-area style of drawable resource ids and colours, each with a built-in default. Only the
 * background, send, trigger and emoji icons and the input, send-text and disabled colours have
 * chaining setters; the theme and border colours and the play and stop icons keep their defaults.
 */
package app.chat.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.R;
import app.chat.config.BaseBuilder;

public class InputStyleBuilder
        extends BaseBuilder<ChatKitStyle>
{

    private int backgroundRes = R.drawable.bottom_top_top_bg;

    private int sendIconRes = R.drawable.chat_panel_diy_batton;

    private int triggerIconRes = R.drawable.chat_panel_diy_batton_d;

    private int emojiIconRes = R.drawable.chat_panel_emoji;

    /**
     * Color.parseColor turns a six-digit hex string into an opaque ARGB int, so "#4ce4cc" gives
     * 0xFF4CE4CC; a malformed string would throw IllegalArgumentException while the builder is
     * constructed.
     */
    private int inputColor = Color.parseColor("#4ce4cc");

    private int sendTextColor = Color.parseColor("#000aaa");

    private int disabledColor = Color.parseColor("#e46769");

    public InputStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    /** The audition panel's colour (progress ring, icons, buttons), its ring's border and icons. */
    private int themeColor = Color.parseColor("#4ce4cc");

    private int borderColor = Color.parseColor("#e5e5e5");

    private int playIconRes = R.drawable.vod_icon_play;

    private int stopIconRes = R.drawable.vod_icon_pause;

    /**
     * No setters exist for these four values, so callers always get the field defaults.
     */
    public int getThemeColor()
    {
        return themeColor;
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getPlayIconRes()
    {
        return playIconRes;
    }

    public int getStopIconRes()
    {
        return stopIconRes;
    }

    public int getSendIconRes()
    {
        return sendIconRes;
    }

    public int getTriggerIconRes()
    {
        return triggerIconRes;
    }

    public int getDisabledColor()
    {
        return disabledColor;
    }

    public int getSendTextColor()
    {
        return sendTextColor;
    }

    public int getInputColor()
    {
        return inputColor;
    }

    public int getBackgroundRes()
    {
        return backgroundRes;
    }

    public int getEmojiIconRes()
    {
        return emojiIconRes;
    }

    public InputStyleBuilder setSendIconRes(@DrawableRes int sendIconRes)
    {
        this.sendIconRes = sendIconRes;
        return this;
    }

    public InputStyleBuilder setTriggerIconRes(@DrawableRes int triggerIconRes)
    {
        this.triggerIconRes = triggerIconRes;
        return this;
    }

    public InputStyleBuilder setDisabledColor(@ColorInt int disabledColor)
    {
        this.disabledColor = disabledColor;
        return this;
    }

    public InputStyleBuilder setSendTextColor(@ColorInt int sendTextColor)
    {
        this.sendTextColor = sendTextColor;
        return this;
    }

    public InputStyleBuilder setInputColor(@ColorInt int inputColor)
    {
        this.inputColor = inputColor;
        return this;
    }

    public InputStyleBuilder setBackgroundRes(@DrawableRes int backgroundRes)
    {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public InputStyleBuilder setEmojiIconRes(@DrawableRes int emojiIconRes)
    {
        this.emojiIconRes = emojiIconRes;
        return this;
    }
}
