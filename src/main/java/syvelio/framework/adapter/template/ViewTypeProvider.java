package syvelio.framework.adapter.template;

import app.recycler.source.ItemProvider;

/**
 * Tells the adapter which view type (holder) the row at a position uses.
 */
public abstract class ViewTypeProvider extends ItemProvider
{
    public abstract int getViewType(int position);

    @Override
    public int getItemType(int position)
    {
        return getViewType(position);
    }
}
