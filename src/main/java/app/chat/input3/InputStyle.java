/*
 * Holds appearance settings for the chat input bars as resource ids, strings and a drawable, each
 * with a default that a setter can replace. The shown bars read most of these values once, when
 * they are constructed.
 */
package app.chat.input3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

public class InputStyle
{
    @DrawableRes
    private int voiceIconRes = R.color.chat_input_voice_icon;

    // ------------------ 背景 ------------------

    private int backgroundRes = R.color.chat_eee;

    /**
     * Color resource used to tint every icon drawn by both bars, resolved through getColor in
     * their tintIcon methods.
     */
    private int voiceTint = R.color.chat_4e99fc;

    /**
     * A color resource id, which is resolved through the kit's resolveColor before use.
     */
    private int hintColor = R.color.chat_333333;

    private String hint = "Typing something...";

    /**
     * One ColorDrawable per style object; the text bar sets this same instance as the field
     * background.
     */
    private Drawable inputBackground = new ColorDrawable(Color.TRANSPARENT);

    /**
     * With a value of 0 the text bar builds expression text without a size argument; any other
     * value is passed as that size.
     */
    private int iconTint = 0;

    public int getBackgroundRes()
    {
        return backgroundRes;
    }

    public Drawable getInputBackground()
    {
        return inputBackground;
    }

    public int getIconTint()
    {
        return iconTint;
    }

    public String getHint()
    {
        return hint;
    }

    public int getVoiceTint()
    {
        return voiceTint;
    }

    @DrawableRes
    public int getSendIconRes()
    {
        return sendIconRes;
    }

    @DrawableRes
    private int sendIconRes = R.drawable.sl_more_icon;

    private int moreIconRes = R.drawable.sl_more_icon;

    public int getMoreIconRes()
    {
        return moreIconRes;
    }

    public int getHintColor()
    {
        return hintColor;
    }

    public int getVoiceIconRes()
    {
        return voiceIconRes;
    }

    public void setBackgroundRes(int backgroundRes)
    {
        this.backgroundRes = backgroundRes;
    }

    public void setInputBackground(Drawable inputBackground)
    {
        this.inputBackground = inputBackground;
    }

    public void setIconTint(int iconTint)
    {
        this.iconTint = iconTint;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public void setVoiceTint(int voiceTint)
    {
        this.voiceTint = voiceTint;
    }

    public void setSendIconRes(@DrawableRes int sendIconRes)
    {
        this.sendIconRes = sendIconRes;
    }

    public void setMoreIconRes(int moreIconRes)
    {
        this.moreIconRes = moreIconRes;
    }

    public void setHintColor(int hintColor)
    {
        this.hintColor = hintColor;
    }

    public void setVoiceIconRes(int voiceIconRes)
    {
        this.voiceIconRes = voiceIconRes;
    }
}
