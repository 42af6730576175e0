/*
 * Base for panel settings: keeps the Context along with a height and a padding, and its setters
 * return this cast to T so calls can be chained.
 */
package app.chat.ui.builder;

import android.content.Context;
import android.view.ViewGroup;

public class SettingsBase<T> {

    private Context context;
    /**
     * Height defaults to MATCH_PARENT, which is -1, and padding defaults to 0 until a size is set.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int padding = 0;

    public SettingsBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getPadding() {
        return padding;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Goes through setSize with padding 0, so setting a height also clears any earlier padding,
     * e.g. setSize(200, 8) followed by setHeight(300) leaves padding at 0.
     */
    public T setHeight(int height) {
        this.height = height;
        return setSize(height, 0);
    }

    public T setSize(int height, int padding) {
        this.height = height;
        this.padding = padding;
        return (T) this;
    }
}
