package syvelio.chat.styleQQ.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import syvelio.chat.styleQQ.settings.ChatStyleSettings;

/**
 * The record panel of a group chat page: the record button's icon and colour (its pressed colour), the
 * cancel (right) and play/preview (left) buttons' icons and colour (the normal colour), and whether the
 * left (preview) button is offered.
 */
public class AudioPanelSetting
{
    private final ChatStyleSettings parent;

    @DrawableRes
    private int recordIconRes = -1;
    @DrawableRes
    private int leftIconRes = -1;
    @DrawableRes
    private int rightIconRes = -1;
    @ColorInt
    private int pressedColor = Color.parseColor("#4A4082");
    @ColorInt
    private int normalColor = Color.parseColor("#444245");
    private boolean leftButtonEnabled = true;

    public AudioPanelSetting(ChatStyleSettings parent)
    {
        this.parent = parent;
    }

    public ChatStyleSettings done()
    {
        return parent;
    }

    public AudioPanelSetting setRecordIcon(@DrawableRes int icon) { this.recordIconRes = icon; return this; }
    public int getRecordIconRes() { return recordIconRes; }
    public AudioPanelSetting setPlayIcon(@DrawableRes int icon) { this.leftIconRes = icon; return this; }
    public int getLeftIconRes() { return leftIconRes; }
    public AudioPanelSetting setCancelIcon(@DrawableRes int icon) { this.rightIconRes = icon; return this; }
    public int getRightIconRes() { return rightIconRes; }
    public AudioPanelSetting setPressedColor(@ColorInt int color) { this.pressedColor = color; return this; }
    public int getPressedColor() { return pressedColor; }
    public AudioPanelSetting setNormalColor(@ColorInt int color) { this.normalColor = color; return this; }
    public int getNormalColor() { return normalColor; }
    public AudioPanelSetting setPreviewEnabled(boolean enabled) { this.leftButtonEnabled = enabled; return this; }
    public boolean isLeftButtonEnabled() { return leftButtonEnabled; }

    /** The record button (and ripple) colour: the pressed colour. */
    public int getRecordColor() { return pressedColor; }

    /** The side buttons' colour: the normal colour. */
    public int getSideButtonColor() { return normalColor; }
}
