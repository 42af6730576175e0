/*
 * Describes one kind of list entry: a view type, its layout resource ID and the ViewHolder class
 * that binds it. The layout ID is either passed in directly or read by reflection from a public
 * static int field named LAYOUT_ID on the ViewHolder class.
 */
package app.adapter.item;

import java.lang.reflect.Field;

public class ItemInfo
{
    /**
     * 列表类型
     */
    private int viewType;

    /**
     * 对应的布局文件
     */
    private int layoutId;

    /**
     * 使用的 ViewHolder
     */
    private Class viewHolderClass;

    public ItemInfo(int viewType, Class viewHolderClass)
    {
        this.viewType = viewType;
        this.viewHolderClass = viewHolderClass;

        //通过 ViewHolder 类的 LAYOUT_ID 静态字段获取布局 ID
        int layoutId = 0;
        try
        {
            // getField finds only public fields, inherited ones included, and the object passed to
            // getInt is ignored for a static field.
            Field field = viewHolderClass.getField("LAYOUT_ID");
            layoutId = field.getInt(viewHolderClass);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }

        // If the field is missing or not accessible, the error is printed and the layout ID stays
        // 0.
        setLayoutId(layoutId);
    }

    public ItemInfo(int viewType, int layoutId, Class viewHolderClass)
    {
        this.viewType = viewType;
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
    }

    public Class getViewHolderClass()
    {
        return viewHolderClass;
    }

    public int getLayoutId()
    {
        return layoutId;
    }

    public int getViewType()
    {
        return viewType;
    }

    public void setViewHolderClass(Class viewHolderClass)
    {
        this.viewHolderClass = viewHolderClass;
    }

    public void setLayoutId(int layoutId)
    {
        this.layoutId = layoutId;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }
}
