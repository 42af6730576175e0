/*
 * Holds the input bar's settings on top of those inherited from TextBuilder: a countdown overlay
 * (on/off switch, starting number, background colour and alpha, text colour, optional format
 * string), a second icon tint colour and a mode value. Every setter stores its argument as given
 * and returns this, so calls chain, and the owning ChatKitConfig is handed to the superclass.
 * ChatInputBar reads these values once, while building its views, so changes made after the bar
 * exists do not reach it.
 */
package app.chat.config2;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.chat.config.TextBuilder;

/**
 * 输入框配置
 */
public class ChatInputConfig extends TextBuilder<ChatInputConfig, ChatKitConfig>
{

    /**
     * Serves as both the number the countdown starts from and the number of one-second ticks
     * ChatInputBar runs; 0 unless set.
     */
    private int repeatCount;

    private boolean countdownEnabled = false;

    private int countdownBackgroundColor = Color.GRAY;

    private int countdownAlpha = 100;                      // 3/2/1的透明度

    private int countdownTextColor = Color.WHITE;

    /**
     * Null or empty shows the bare number; otherwise it is used as a String.format pattern with
     * the count as its one argument, so "%ds" and 3 give "3s".
     */
    private String countdownFormat;

    private int iconColor2 = Color.WHITE;

    public ChatInputConfig(ChatKitConfig target)
    {
        super(target);
    }

    /** The voice record's slide-up mode (ChatPanelView.getMode); 0 by default. */
    private int inputMode = 0;

    public int getInputMode()
    {
        return inputMode;
    }

    public int getCountdownBackgroundColor()
    {
        return countdownBackgroundColor;
    }

    public int getCountdownAlpha()
    {
        return countdownAlpha;
    }

    public int getCountdownTextColor()
    {
        return countdownTextColor;
    }

    public String getCountdownFormat()
    {
        return countdownFormat;
    }

    public int getRepeatCount()
    {
        return repeatCount;
    }

    public int getIconColor2()
    {
        return iconColor2;
    }

    public boolean isCountdownEnabled()
    {
        return countdownEnabled;
    }

    public ChatInputConfig setCountdownBackgroundColor(@ColorInt int countdownBackgroundColor)
    {
        this.countdownBackgroundColor = countdownBackgroundColor;
        return this;
    }

    /**
     * Goes to ColorDrawable.setAlpha, which takes 0 (clear) to 255 (opaque), so the default 100 is
     * partly see-through.
     */
    public ChatInputConfig setCountdownAlpha(@ColorInt int countdownAlpha)
    {
        this.countdownAlpha = countdownAlpha;
        return this;
    }

    public ChatInputConfig setCountdownTextColor(int countdownTextColor)
    {
        this.countdownTextColor = countdownTextColor;
        return this;
    }

    public ChatInputConfig setCountdownFormat(String countdownFormat)
    {
        this.countdownFormat = countdownFormat;
        return this;
    }

    public ChatInputConfig setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
        return this;
    }

    public ChatInputConfig setIconColor2(@ColorInt int iconColor2)
    {
        this.iconColor2 = iconColor2;
        return this;
    }

    public ChatInputConfig setCountdownEnabled(boolean countdownEnabled)
    {
        this.countdownEnabled = countdownEnabled;
        return this;
    }

}
