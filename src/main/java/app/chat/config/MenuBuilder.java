/*
 * Gathers settings for a menu (its items, background color, column count, two icon resources,
 * spacing and an enabled flag) and reads them back through getters. Setters and addItem store
 * their argument and return this cast to T1, so calls chain in the caller's subclass type. The
 * parent passed to the constructor is held by BaseBuilder for getValue or getTarget. countChecked
 * and getItemCount derive their counts from the one item list.
 */
package app.chat.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.ui.style.ViewStyle;

import java.util.ArrayList;

/**
 * 菜单的配置类
 */

public class MenuBuilder<T1, T2> extends BaseBuilder<T2>
{

    // 内容列表
    private ArrayList<ViewStyle> items = new ArrayList<ViewStyle>();

    // 背景颜色
    private int backgroundColor = Color.WHITE;

    // 菜单排列的列数量
    private int columns = 2;

    // 菜单每个item的图标
    private int itemIconRes = R.drawable.style_style001_mage_framewrok_ui_toolbar_btn_back;

    // 第二图标
    private int secondIconRes = R.drawable.style_style001_mage_framework_ui_toolbar_btn_back_chevron;

    // 列表之间的留白
    private int spacing = 4;

    // 是否可以显示
    private boolean enabled = true;

    /***************************************************************************************************************
     *
     * 构造函数
     *
     ***************************************************************************************************************/

    public MenuBuilder(T2 object)
    {
        // The parent is only stored here; nothing in this class reads it.
        super(object);
    }

    /***************************************************************************************************************
     *
     * 数据管理方法
     *
     ***************************************************************************************************************/

    /**
     * 往列表内添加item
     */
    public T1 addItem(ViewStyle model)
    {
        // Null and repeated items are accepted; the list keeps insertion order, and getItem's
        // positions follow that order.
        items.add(model);
        // The cast to T1 is unchecked, so a T1 that this object is not an instance of fails with
        // ClassCastException where the caller uses the result, not here.
        return (T1) this;
    }

    /***************************************************************************************************************
     *
     * 取值方法
     *
     ***************************************************************************************************************/

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * 获取菜单中item已选择的数量
     */
    public int countChecked()
    {
        // Counts items whose isSelected is true in one pass; for three items that are selected,
        // unselected and selected it returns 2, and an empty list returns 0.
        int checked = 0;
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).isSelected())
                checked++;
        }
        return checked;
    }

    public int getSpacing()
    {
        return spacing;
    }

    public int getItemIconRes()
    {
        return itemIconRes;
    }

    public int getSecondIconRes()
    {
        return secondIconRes;
    }

    /**
     * 菜单包含多少个item
     */
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * 获取列表
     */
    public ArrayList<ViewStyle> getItems()
    {
        // Returns the field itself, so adding or removing through it changes what getItemCount,
        // getItem and countChecked report.
        return items;
    }

    /**
     * 获取列数量
     */
    public int getColumns()
    {
        return columns;
    }

    /**
     * 获取指定位置的菜单选项
     */
    public ViewStyle getItem(int position)
    {
        // Valid positions run from 0 to getItemCount() - 1; any other position throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * 是否可以显示
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**********************************************************************************************
     *
     * 设置方法
     *
     **********************************************************************************************
     */

    /**
     * 设置背景颜色
     */
    public T1 setBackgroundColor(@ColorInt int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        return (T1) this;
    }

    public T1 setSpacing(int spacing)
    {
        this.spacing = spacing;
        return (T1) this;
    }

    /**
     * 设置菜单每个item的图标
     */
    public T1 setItemIconRes(@DrawableRes int itemIconRes)
    {
        this.itemIconRes = itemIconRes;
        return (T1) this;
    }

    public T1 setSecondIconRes(@DrawableRes int secondIconRes)
    {
        this.secondIconRes = secondIconRes;
        return (T1) this;
    }

    /**
     * 设置列数量
     */
    public T1 setColumns(int columnCount)
    {
        // The count is stored without checks, so zero or negative values pass through to whatever
        // reads getColumns.
        this.columns = columnCount;
        return (T1) this;
    }

    /**
     * 设置是否可见
     */
    public T1 setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return (T1) this;
    }

}
