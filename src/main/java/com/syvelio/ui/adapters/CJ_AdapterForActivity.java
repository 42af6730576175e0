/*
 * Combines a header list, a typed data section and a footer list into one RecyclerView adapter for
 * an Activity. For a position, getItemViewType and onBindViewHolder ask the header list first and
 * the footer list second whether it is theirs. Any other position is data: it is shifted down by
 * the header count before the subclass or the ViewHolderMapper sees it. onCreateViewHolder instead
 * routes by view type, so the header and footer lists get first claim on any type id. The add and
 * register methods return this, so setup calls can be chained.
 */
package com.syvelio.ui.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import app.base.AbstractBuilder;

import app.holder.list.HolderItemList;
import app.holder.mapping.ViewHolderMapper;

import lib.ui.app.holder.item.HolderItem;
import kit.ui.base.adapter.section.footer.HolderFooterList;

@Deprecated
public abstract class CJ_AdapterForActivity
        extends MageAdapterForActivity
{

    /**
     * Holds the data section: the view types registered against layouts and holder classes, the
     * bound data source, and the data that shifted positions resolve to.
     */
    private ViewHolderMapper items2 = new ViewHolderMapper();

    private HolderFooterList footers = new HolderFooterList();

    private HolderItemList headers = new HolderItemList();

    public CJ_AdapterForActivity(@NonNull Activity activity)
    {
        super(activity);
    }

    /**
     * Receives a data-relative position, the adapter position minus the header count, so 0 is the
     * first data row.
     */
    public abstract int getDataItemType(int position);

    /**
     * Header rows bind to null unless a subclass overrides this; position is the raw adapter
     * position, not shifted.
     */
    public Object getHeaderData(int position)
    {
        return null;
    }

    public Object getFooterData(int position)
    {
        return null;
    }

    @Override
    public int getItemCount()
    {
        // Sum of the three sections; the section checks below receive this sum along with each
        // position.
        return items2.getItemCount() + headers.getItemCount() + footers.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Headers are tested first and footers second; anything else is data, so with 2 headers a
        // data position 4 becomes getDataItemType(2).
        if( headers.isValidPosition(getItemCount(), position) )
        {
            return headers.getItemTypeAt(position);
        }
        else if( footers.isValidPosition(getItemCount(), position) )
        {
            // Unlike headers, footers take the total count alongside the position when resolving
            // their type.
            return footers.getItemTypeAt(getItemCount(), position);
        }
        else
        {
            return getDataItemType(position - headers.getItemCount());
        }
    }

    public CJ_AdapterForActivity addFooter(HolderItem footerItem)
    {
        footers.addItem(footerItem);
        return this;
    }

    public CJ_AdapterForActivity addHeader(HolderItem headerItem)
    {
        headers.addItem(headerItem);
        return this;
    }

    public CJ_AdapterForActivity registerItemTypes(int itemType, int layoutId, Class holderClass)
    {
        items2.mapViewHolder(itemType, layoutId, holderClass);
        return this;
    }

    /**
     * Registers a holder class with only a layout id and leaves the view type to the mapper.
     */
    public CJ_AdapterForActivity registerItemType(int layoutId, Class holderClass)
    {
        items2.mapViewHolderByLayoutId(layoutId, holderClass);
        return this;
    }

    public CJ_AdapterForActivity addItemType(AbstractBuilder builder)
    {
        items2.bindDataSource(builder);
        return this;
    }

    /**
     * Empties the header and footer lists; the data section only gets checkConfiguration here.
     */
    public CJ_AdapterForActivity clearAll()
    {
        items2.checkConfiguration();
        footers.clear();
        headers.clear();
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every holder is cast to MageViewHolderForActivity, so each section must create holders
        // of that type. Header and footer rows get data from the overridable getters with the raw
        // position, and data rows get the header-shifted position.
        if( headers.isValidPosition(getItemCount(), position) )
        {
            ((MageViewHolderForActivity)holder).setData(getHeaderData(position));
        }
        else if( footers.isValidPosition(getItemCount(), position) )
        {
            ((MageViewHolderForActivity)holder).setData(getFooterData(position));
        }
        else
        {
            ((MageViewHolderForActivity)holder).setData(items2.getData(position - headers.getItemCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A data type id that the header or footer list also reports is built by that list, not by
        // the data mapper.
        if( headers.hasItemType(viewType) )
        {
            return headers.createViewHolderForActivity(this, parent, viewType);
        }
        else if( footers.hasItemType(viewType) )
        {
            return footers.createViewHolderForActivity(this, parent, viewType);
        }
        else
        {
            return items2.createViewHolderForActivity(this, parent, viewType);
        }
    }

    /**
     * Removes the footer at index; this adapter is passed to removeItemAt along with it.
     */
    public void bindFooter(int index)
    {
        footers.removeItemAt(this, index);
    }

    /**
     * Removes the header at index; this adapter is passed to removeItemAt along with it.
     */
    public void bindHeader(int index)
    {
        headers.removeItemAt(this, index);
    }

}
