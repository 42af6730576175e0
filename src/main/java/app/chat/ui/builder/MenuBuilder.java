/*
 * Configures a grid of tool items: rows, columns, spacing, header display, icon and badge
 * drawables, and an ordered list of MenuItem2 entries. The setters return this cast to T1 so a
 * subclass keeps its own type while chaining. get or build, from BuilderBase, hands back the owner
 * passed to the constructor. Items keep their insertion order, and getItem indexes into that
 * order.
 */
package app.chat.ui.builder;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.ui.model.MenuItem2;

import java.util.ArrayList;

public class MenuBuilder<T1 extends MenuBuilder, T2> extends BuilderBase<T2> {

    private boolean showHeader = true;

    private int rows = 2;

    /**
     * Defaults to -1; this class only stores the value and returns it.
     */
    private int columns = -1;

    private int spacing = 4;

    // drawable resource ids
    private int iconRes = 2131230907;

    private int badgeRes = 2131230911;

    private ArrayList<MenuItem2> items = new ArrayList<>();

    public MenuBuilder(T2 t2) {
        super(t2);
    }

    /**
     * Appends with no duplicate check, so the same item or item id can appear twice and is counted
     * twice by getItemCount.
     */
    public T1 addItem(MenuItem2 item) {
        items.add(item);
        return (T1) this;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Counts the items whose selected flag is set, e.g. three items with one selected gives 1; an
     * empty list gives 0.
     */
    public int countVisible() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBadgeRes() {
        return badgeRes;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it show up in getItemCount and getItem.
     */
    public ArrayList<MenuItem2> getItems() {
        return items;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
     */
    public MenuItem2 getItem(int index) {
        return items.get(index);
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public T1 setColumns(@ColorInt int columns) {
        this.columns = columns;
        return (T1) this;
    }

    public T1 setSpacing(int spacing) {
        this.spacing = spacing;
        return (T1) this;
    }

    public T1 setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return (T1) this;
    }

    public T1 setBadgeRes(@DrawableRes int badgeRes) {
        this.badgeRes = badgeRes;
        return (T1) this;
    }

    public T1 setRows(int rows) {
        this.rows = rows;
        return (T1) this;
    }

    public T1 setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return (T1) this;
    }

    // How a tool's badge change refreshes the panel: 0 redraws the whole panel.
    private int typeOption = 0;

    /** Whether the tools show their titles (see isShowHeader). */
    public boolean isShowTitle() {
        return isShowHeader();
    }

    public int getTypeOption() {
        return typeOption;
    }

    public T1 setTypeOption(int typeOption) {
        this.typeOption = typeOption;
        return (T1) this;
    }
}
