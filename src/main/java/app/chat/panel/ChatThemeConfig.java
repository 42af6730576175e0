/*
 * Holds the chat background as a color resource id, defaulting to colorChattingBg.
 */
package app.chat.panel;

import app.R;

public class ChatThemeConfig
{
    private int backgroundColor = R.color.colorChattingBg;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;
    }
}
