/*
 * Subclass of ItemInfo that only forwards both constructors and adds no state or behaviour.
 */
package app.adapter.item;

public class ItemInfoAlt extends ItemInfo
{
    public ItemInfoAlt(int viewType, Class viewHolderClass)
    {
        super(viewType, viewHolderClass);
    }

    public ItemInfoAlt(int viewType, int layoutId, Class viewHolderClass)
    {
        super(viewType, layoutId, viewHolderClass);
    }
}
