package kit.ui.base.adapter.section.footer;

import app.holder.list.HolderItemList;

/**
 * The footers of a list: registered like headers, but standing at the end, so their adapter
 * positions are the last getItemCount() positions of the whole list.
 */
public class HolderFooterList extends HolderItemList {

    /**
     * Whether an adapter position falls on a footer. Example: 13 rows in all and 1 footer, only
     * position 12 does.
     */
    @Override
    public boolean isValidPosition(int totalCount, int position) {
        return hasItems() && position >= totalCount - getItemCount() && position < totalCount;
    }

    /** The view type of the footer at an adapter position (see isValidPosition). */
    public int getItemTypeAt(int totalCount, int position) {
        return getItemTypeAt(position - (totalCount - getItemCount()));
    }
}
