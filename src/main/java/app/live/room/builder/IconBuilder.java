/*
 * Holds an icon value and a colour for the room and returns to the parent builder through end().
 * The icon starts as a fixed integer literal and the colour as white, and each setter overwrites
 * its field and returns this for chaining.
 */
package app.live.room.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class IconBuilder<T extends LiveRoomBuilder> extends BaseBuilder<T> {

    private int iconRes = 2131231490;
    private int color;

    public IconBuilder(T builder) {
        super(builder);
        color = Color.WHITE;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColor() {
        return color;
    }

    /**
     * Stores any value without a check, and the getter returns it unchanged.
     */
    public IconBuilder setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public IconBuilder setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }
}
