/*
 * Registers HolderItem entries, each pairing a view type with a layout and a view holder class,
 * and builds RecyclerView view holders from them. An adapter calls createViewHolderForActivity or
 * createViewHolderForFragment with a view type. The first item registered with that type supplies
 * the layout, which the adapter inflates, and the class, whose (Activity, View) or (Fragment,
 * View) constructor is called by reflection. The same list also answers count and type queries and
 * removes entries by position.
 */
package app.holder.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import lib.ui.app.holder.item.HolderItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 按类型注册的列表项，并据此创建ViewHolder
 */

public class HolderItemList
{
    // 列表项的容器
    private ArrayList<HolderItem> items = new ArrayList<HolderItem>();

    public HolderItemList()
    {

    }

    // 空实现
    public void clear()
    {

    }

    /**
     * 添加一个列表项
     */
    public void addItem(HolderItem item)
    {
        items.add(item);
    }

    /**
     * viewType must match an added item, because the layout id is read from the item that
     * getItemByType finds.
     */
    public MageViewHolderForActivity createViewHolderForActivity(
            MageAdapterForActivity adapter,
            ViewGroup parent,
            int viewType)
    {
        HolderItem item = getItemByType(viewType);

        View itemView = adapter.createItemView(parent, item.getLayoutId());

        try
        {
            // getConstructor finds only a public constructor with exactly these parameter types;
            // if it is missing, inaccessible or throws, the stack trace is printed and null is
            // returned.
            Constructor<MageViewHolderForActivity> viewholderConstructor =
                    item.getViewHolderClass().getConstructor(Activity.class, View.class);
            return viewholderConstructor.newInstance(adapter.getActivity(), itemView);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public MageViewHolderForFragment createViewHolderForFragment(
            MageAdapterForFragment adapter,
            ViewGroup parent,
            int viewType)
    {
        HolderItem item = getItemByType(viewType);

        View itemView = adapter.createItemView(parent, item.getLayoutId());

        try
        {
            // Same rule as the activity version, with a public (Fragment, View) constructor and
            // the fragment taken from adapter.getFragment().
            Constructor<MageViewHolderForFragment> viewholderConstructor =
                    item.getViewHolderClass().getConstructor(Fragment.class, View.class);
            return viewholderConstructor.newInstance(adapter.getFragment(), itemView);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取列表长度
     */
    public int getItemCount()
    {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * 根据Type获取条目
     */
    public HolderItem getItemByType(int type)
    {
        // Linear search from the front: with two items of one type the earlier one wins, so later
        // duplicates are never used to create holders.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getItemType() == type)
                return items.get(i);
        return null;
    }

    /**
     * 获取指定位置条目的type
     */
    public int getItemTypeAt(int position)
    {
        // Indexes by list position rather than by type; a position outside 0..count-1 throws
        // IndexOutOfBoundsException.
        return items.get(position).getItemType();
    }

    /**
     * 判断该列表是否有列表项
     */
    public boolean hasItems()
    {
        return getItemCount() > 0;
    }

    // 只比较第二个参数与列表长度
    public boolean isValidPosition(int position, int size)
    {
        return hasItems() && size < getItemCount();
    }

    /**
     * 根据Type判断是否存在某种列表项
     */
    public boolean hasItemType(int type)
    {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getItemType() == type)
                return true;
        return false;
    }

    /**
     * 删除指定位置的列表项
     */
    public void removeItemAt(RecyclerView.Adapter adapter, int position)
    {
        // Removal needs a non-null adapter and a position in 0..size-1, e.g. with three items
        // position 3 does nothing; notifyItemRemoved after the remove lets the RecyclerView drop
        // that row and shift the later ones.
        if (adapter != null && position >= 0)
        {
            if (items != null && position < items.size())
            {
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }
}
