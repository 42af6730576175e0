/*
 * Subclass of ItemInfo that only forwards both constructors and adds no state or behaviour.
 */
package app.adapter.item;

public class ItemInfoDefault extends ItemInfo
{

    public ItemInfoDefault(int viewType, Class viewHolderClass)
    {
        super(viewType, viewHolderClass);
    }

    public ItemInfoDefault(int viewType, int layoutId, Class viewHolderClass)
    {
        super(viewType, layoutId, viewHolderClass);
    }

}
