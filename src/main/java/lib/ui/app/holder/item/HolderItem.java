package lib.ui.app.holder.item;

/**
 * One registered kind of list row (a header or footer): its view type, the layout it inflates and
 * the view holder class made for it.
 */
public class HolderItem {

    private final int itemType;
    private final int layoutId;
    private final Class viewHolderClass;

    public HolderItem(int itemType, int layoutId, Class viewHolderClass) {
        this.itemType = itemType;
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
    }

    public int getItemType() {
        return itemType;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class getViewHolderClass() {
        return viewHolderClass;
    }
}
