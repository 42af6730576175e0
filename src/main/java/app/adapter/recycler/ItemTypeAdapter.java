/*
 * Keeps an ordered list of item infos, each mapping a view type to a layout and a ViewHolder
 * class, and builds ViewHolders from them by reflection for Activity or Fragment adapters. The
 * infos fill the last positions of the host adapter. The footer check, view type lookup and
 * removal all turn an adapter position into a list index by subtracting the count passed in minus
 * the number of infos. Lookups scan the list in insertion order and stop at the first info whose
 * view type matches.
 */
package app.adapter.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import app.adapter.item.ItemInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ItemTypeAdapter
{

    /**
     * 显示项目的信息列表，通过 addItemInfo 添加
     */
    private ArrayList<ItemInfo> itemInfos = new ArrayList<>();

    /**
     * 添加一个项目信息
     */
    public void addItemInfo(ItemInfo itemInfo)
    {
        // Duplicates are not checked; when two infos share a view type, lookups only ever find the
        // one added first.
        itemInfos.add(itemInfo);
    }

    /**
     * 根据 ViewType 来构建适合的 ViewHolder，Activity版本的适配器使用
     *
     * @param viewType 视图类型
     * @return ViewHolder 可能为空，需要进行判断
     */
    public MageViewHolderForActivity createViewHolderForActivity(MageAdapterForActivity adapter, ViewGroup parent, int viewType)
    {
        // 获取对应的 ItemInfo
        ItemInfo info = getItemInfoByViewType(viewType);

        // 通过 Adapter 返回对应构筑好的 ViewHolder
        View itemView = adapter.createItemView(parent, info.getLayoutId());
        try
        {
            // The ViewHolder class needs a public constructor taking (Activity, View), because
            // getConstructor only finds public constructors. Any reflection failure, including an
            // exception thrown inside that constructor, is printed and null is returned.
            Constructor constructor = info.getViewHolderClass().getConstructor(Activity.class, View.class);
            return (MageViewHolderForActivity) constructor.newInstance(adapter.getActivity(), itemView);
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
     * 根据 ViewType 来构建合适的 ViewHolder，Fragment版本的适配器使用
     *
     * @param viewType 视图类型
     * @return ViewHolder 可能为空，需要进行判断
     */
    public MageViewHolderForFragment createViewHolderForFragment(MageAdapterForFragment adapter, ViewGroup parent, int viewType)
    {
        // 获取对应的 ItemInfo
        ItemInfo info = getItemInfoByViewType(viewType);

        // 通过 Adapter 返回对应构筑好的 ViewHolder
        View itemView = adapter.createItemView(parent, info.getLayoutId());
        try
        {
            // Works like the Activity version, but the constructor must take (Fragment, View).
            Constructor constructor = info.getViewHolderClass().getConstructor(Fragment.class, View.class);
            return (MageViewHolderForFragment) constructor.newInstance(adapter.getFragment(), itemView);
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
     * 获取 Item 信息的数量
     */
    public int getItemCount()
    {
        return itemInfos == null ? 0 : itemInfos.size();
    }

    /**
     * 通过 ViewType 查找对应的 ItemInfo
     */
    public ItemInfo getItemInfoByViewType(int viewType)
    {
        for (int i = 0; i < itemInfos.size(); i++)
        {
            ItemInfo info = itemInfos.get(i);
            if (info.getViewType() == viewType)
                return info;
        }

        // Null when no info matches, so callers of the create methods must pass a view type that
        // has been registered.
        return null;
    }

    public int getItemViewType(int headerCount, int position)
    {
        // Example: with headerCount 10 and 2 infos the offset is 8, so position 8 maps to index 0
        // and position 9 to index 1.
        int resetPosition = position - (headerCount - getItemCount());
        return itemInfos.get(resetPosition).getViewType();
    }

    /**
     * 判断是否有 Item 的信息数量
     */
    public boolean hasItemInfos()
    {
        return getItemCount() > 0;
    }

    /**
     * 判断相应 position 是否是页脚的 ViewType
     */
    public boolean isFooterPosition(int headerCount, int position)
    {
        // Example: headerCount 10 with 2 infos marks positions 8 and above; with no infos, no
        // position counts as a footer.
        return hasItemInfos() && position >= headerCount - getItemCount();
    }

    /**
     * 判断当前项目信息中，是否有与 viewType 相同的 ViewType
     */
    public boolean containsViewType(int viewType)
    {
        for (int i = 0; i < itemInfos.size(); i++)
        {
            ItemInfo info = itemInfos.get(i);
            if (info.getViewType() == viewType)
                return true;
        }

        return false;
    }

    /**
     * 销毁 TypeAdapter 时调用
     */
    public void release()
    {
    }

    /**
     * 移除项目信息，并通知适配器刷新
     */
    public void removeItemInfo(RecyclerView.Adapter adapter, int position)
    {
        if (itemInfos == null || itemInfos.size() == 0)
            return;

        if (adapter == null || position < 0)
            return;

        // The offset is taken before the removal. With 10 adapter items and 3 infos it is 7, so
        // removing info 1 notifies position 8. The position must be below the number of infos, or
        // ArrayList.remove throws.
        int headerCount = adapter.getItemCount() - getItemCount();
        itemInfos.remove(position);
        adapter.notifyItemRemoved(headerCount + position);
    }

}
