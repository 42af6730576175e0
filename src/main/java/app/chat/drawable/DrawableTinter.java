package app.chat.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

/**
 * 此接口用于定义图标染色能力.
 */
public interface DrawableTinter {

    /**
     * 对{@link Drawable}进行染色操作.
     *
     * @param drawable 要染色的{@link Drawable}.
     * @param color    颜色.
     * @return 染色后的{@link Drawable}.
     */
    Drawable tintDrawable(Drawable drawable, @ColorInt int color);
}
