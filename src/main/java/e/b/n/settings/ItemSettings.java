/*
 * Extends ThemeBuilder with four list-row values, each a plain field with a getter and a chained
 * setter that returns this. The defaults are a white row background, a gray hint colour, and -1
 * for both icon resources until a setter supplies one.
 */
package e.b.n.settings;

import app.chat.ui.builder.ThemeBuilder;

/**
 * 聊天列表项设置信息
 */
public class ItemSettings extends ThemeBuilder<ItemSettings, ChatSettings> {
    public ItemSettings(ChatSettings parent) {
        super(parent);
    }

    // The rows' background and the selection marks, as the flowers chat sets them.
    private int itemBackground = android.graphics.Color.WHITE;
    /**
     * -1 is the starting value for both icon ids; nothing here checks the ids passed in.
     */
    private int selectedIconRes = -1;
    private int unselectedIconRes = -1;
    private int hintColor = android.graphics.Color.GRAY;

    public ItemSettings setItemBackground(int color) {
        this.itemBackground = color;
        return this;
    }

    public ItemSettings setSelectedIconRes(int res) {
        this.selectedIconRes = res;
        return this;
    }

    public ItemSettings setUnselectedIconRes(int res) {
        this.unselectedIconRes = res;
        return this;
    }

    public ItemSettings setHintColor(int color) {
        this.hintColor = color;
        return this;
    }

    public int getItemBackground() {
        return itemBackground;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public int getUnselectedIconRes() {
        return unselectedIconRes;
    }

    public int getHintColor() {
        return hintColor;
    }
}
