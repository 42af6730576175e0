/*
 * Merges headers, a typed data section and footers into one RecyclerView adapter owned by a
 * Fragment. Position-based calls check the header list, then the footer list, and treat the rest
 * as data shifted back by the header count. View creation picks a section by view type in the same
 * order and hands it this adapter and the parent. Builder-style methods return this so
 * registration can be chained before use.
 */
package com.syvelio.ui.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import app.base.AbstractBuilder;

import app.holder.list.HolderItemList;
import app.holder.mapping.ViewHolderMapper;

import lib.ui.app.holder.item.HolderItem;
import kit.ui.base.adapter.section.footer.HolderFooterList;

@Deprecated
public abstract class CJ_AdapterForFragment
        extends MageAdapterForFragment
{

    /**
     * The data section: view type to layout and holder mappings, the bound data source, and the
     * data behind each shifted position.
     */
    private ViewHolderMapper items3 = new ViewHolderMapper();

    private HolderFooterList footers = new HolderFooterList();

    private HolderItemList headers = new HolderItemList();

    public CJ_AdapterForFragment(@NonNull Fragment fragment)
    {
        super(fragment);
    }

    /**
     * Position here excludes headers: adapter position 3 with 1 header arrives as 2.
     */
    public abstract int getDataItemType(int position);

    public Object getHeaderData(int position)
    {
        return null;
    }

    /**
     * Footer rows bind to null unless overridden; the position passed is the unshifted adapter
     * position.
     */
    public Object getFooterData(int position)
    {
        return null;
    }

    @Override
    public int getItemCount()
    {
        // This total is also what both section checks below receive with each position.
        return items3.getItemCount() + headers.getItemCount() + footers.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Order matters: a position claimed by the header list never reaches the footer or data
        // checks.
        if( headers.isValidPosition(getItemCount(), position) )
        {
            return headers.getItemTypeAt(position);
        }
        else if( footers.isValidPosition(getItemCount(), position) )
        {
            // Footers resolve their type from the total count as well as the position.
            return footers.getItemTypeAt(getItemCount(), position);
        }
        else
        {
            return getDataItemType(position - headers.getItemCount());
        }
    }

    public CJ_AdapterForFragment addFooter(HolderItem footerItem)
    {
        footers.addItem(footerItem);
        return this;
    }

    public CJ_AdapterForFragment addHeader(HolderItem headerItem)
    {
        headers.addItem(headerItem);
        return this;
    }

    public CJ_AdapterForFragment registerItemTypes(int itemType, int layoutId, Class holderClass)
    {
        items3.mapViewHolder(itemType, layoutId, holderClass);
        return this;
    }

    /**
     * Only a layout id is given; how the view type is chosen is left to the mapper.
     */
    public CJ_AdapterForFragment registerItemType(int layoutId, Class holderClass)
    {
        items3.mapViewHolderByLayoutId(layoutId, holderClass);
        return this;
    }

    public CJ_AdapterForFragment addItemType(AbstractBuilder builder)
    {
        items3.bindDataSource(builder);
        return this;
    }

    /**
     * Clears header and footer lists; the data section is only asked to checkConfiguration.
     */
    public CJ_AdapterForFragment clearAll()
    {
        items3.checkConfiguration();
        footers.clear();
        headers.clear();
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders are cast to MageViewHolderForFragment, so every section must build that type.
        // Data rows read from the mapper at position minus the header count, for example position
        // 5 with 2 headers reads index 3.
        if( headers.isValidPosition(getItemCount(), position) )
        {
            ((MageViewHolderForFragment)holder).setData(getHeaderData(position));
        }
        else if( footers.isValidPosition(getItemCount(), position) )
        {
            ((MageViewHolderForFragment)holder).setData(getFooterData(position));
        }
        else
        {
            ((MageViewHolderForFragment)holder).setData(items3.getData(position - headers.getItemCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Headers and footers get first claim on a view type, so their type ids decide before the
        // data mapper is asked.
        if( headers.hasItemType(viewType) )
        {
            return headers.createViewHolderForFragment(this, parent, viewType);
        }
        else if( footers.hasItemType(viewType) )
        {
            return footers.createViewHolderForFragment(this, parent, viewType);
        }
        else
        {
            return items3.createViewHolderForFragment(this, parent, viewType);
        }
    }

    public void bindFooter(int index)
    {
        // Removes the footer at index, passing this adapter along to removeItemAt.
        footers.removeItemAt(this, index);
    }

    public void bindHeader(int index)
    {
        // Removes the header at index, passing this adapter along to removeItemAt.
        headers.removeItemAt(this, index);
    }
}
