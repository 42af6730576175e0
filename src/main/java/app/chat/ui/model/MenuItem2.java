/*
 * Models one menu entry: an id, a title, a badge count, a selected flag, a text colour, and
 * visible and clickable flags. The constructors fill fields in a fixed order (id, title, badge,
 * selected, clickable) and leave the rest at their defaults. The setters return this so calls can
 * be chained.
 */
package app.chat.ui.model;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class MenuItem2 {

    private int itemId;

    /**
     * Defaults to -1, which the constructors without a badge argument keep.
     */
    private int badge = -1;

    /**
     * Empty by default, but a constructor given a null title stores null as is.
     */
    private String title = "";

    private boolean selected = false;

    private int textColor = Color.GRAY;

    /**
     * Visible and clickable start true and selected starts false. Only the five-argument
     * constructor sets clickable, and no constructor sets visible or textColor.
     */
    private boolean visible = true;

    private boolean clickable = true;

    /**
     * Leaves itemId at 0 and every other field at its declared default.
     */
    public MenuItem2() {
    }

    public MenuItem2(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    public MenuItem2(int itemId, String title, int badge) {
        this.itemId = itemId;
        this.title = title;
        this.badge = badge;
    }

    public MenuItem2(int itemId, String title, int badge, boolean selected) {
        this.itemId = itemId;
        this.title = title;
        this.badge = badge;
        this.selected = selected;
    }

    public MenuItem2(int itemId, String title, int badge, boolean selected, boolean clickable) {
        this.itemId = itemId;
        this.title = title;
        this.badge = badge;
        this.selected = selected;
        this.clickable = clickable;
    }

    public int getItemId() {
        return itemId;
    }

    public int getBadge() {
        return badge;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public MenuItem2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MenuItem2 setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public MenuItem2 setBadge(int badge) {
        this.badge = badge;
        return this;
    }

    public MenuItem2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuItem2 setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public MenuItem2 setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MenuItem2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
