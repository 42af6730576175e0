/*
 * Keeps an ordered list of ItemInfo entries, one per adapter position, and builds view holders for
 * them reflectively. Position lookups such as getItemType and removeItem index the list, while
 * holder creation and containsType search it for the first entry with a matching view type.
 * removeItem both drops the entry and notifies the given adapter, keeping the two in step.
 */
package app.recycler.types;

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

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ItemTypeRegistry {
    // 注册后的条目信息
    private ArrayList<ItemInfo> items = new ArrayList<>();

    /**
     * 添加一个条目
     *
     * @param item 条目信息
     */
    public void addItem(ItemInfo item) {
        // Duplicates of a view type are kept; findItem and the holder factories use the earliest
        // one.
        items.add(item);
    }

    /**
     * 为适配体生成 ViewHolder （针对Activity）
     *
     * @param parent   PArent ViewGroup
     * @param viewType 条目类型
     * @return 生成的ViewHolder
     */
    public MageViewHolderForActivity createViewHolderForActivity(MageAdapterForActivity adapter, ViewGroup parent, int viewType) {
        // 获取对应条目信息
        ItemInfo item = findItem(viewType);

        // 创建ItemView
        View itemView = adapter.createItemView(parent, item.getLayoutId());

        // 生成 ViewHolder
        MageViewHolderForActivity vh = null;
        try {
            // Requires a public constructor taking exactly (Activity, View); an unregistered
            // viewType makes item null and the line above throw, and reflective failures print a
            // trace and return null.
            vh = (MageViewHolderForActivity) item.getViewHolderClass()
                    .getConstructor(Activity.class, View.class)
                    .newInstance(adapter.getActivity(), itemView);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return vh;
    }

    /**
     * 为适配体生成 ViewHolder （针对Fragment）
     *
     * @param parent   Parent ViewGroup
     * @param viewType 条目类型
     * @return 生成的ViewHolder
     */
    public MageViewHolderForFragment createViewHolderForFragment(MageAdapterForFragment adapter, ViewGroup parent, int viewType) {
        // 获取对应条目信息
        ItemInfo item = findItem(viewType);

        // 创建ItemView
        View itemView = adapter.createItemView(parent, item.getLayoutId());

        // 生成 ViewHolder
        MageViewHolderForFragment vh = null;
        try {
            // Same as the Activity path with a (Fragment, View) constructor using the androidx
            // Fragment; failures also print and return null.
            vh = (MageViewHolderForFragment) item.getViewHolderClass()
                    .getConstructor(Fragment.class, View.class)
                    .newInstance(adapter.getFragment(), itemView);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return vh;
    }

    /**
     * 获得适配体中的条目数量
     */
    public int getItemCount() {
        // Each entry is one adapter position, so this count is the number of positions.
        return items == null ? 0 : items.size();
    }

    /**
     * 获得某个条目类型
     *
     * @param viewType viewType
     * @return ItemInfo
     */
    public ItemInfo findItem(int viewType) {
        // Linear scan returning the first match, or null when the type was never added.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == viewType) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * 获取对应位置的条目类型
     *
     * @param position 位置
     * @return 条目类型
     */
    public int getItemType(int position) {
        // position must lie in 0 to size minus 1, or ArrayList throws IndexOutOfBoundsException.
        return items.get(position).getViewType();
    }

    /**
     * 是否有数据源
     *
     * @return true: 有数据源; false：没有数据源;
     */
    public boolean hasItems() {
        return getItemCount() > 0;
    }

    /**
     * 是否是有效的条目位置
     *
     * @param viewType viewType
     * @param position 在数据源那边的位置
     * @return true 可以被用；false 这条数据是无效的；
     */
    public boolean isValidPosition(int viewType, int position) {
        // Only the count is checked, e.g. with 3 items position 2 is valid and 3 is not.
        return hasItems() && position < getItemCount();
    }

    /**
     * 判断是否弄过次类型的条目
     *
     * @param viewType 类型
     * @return true 添加过了；false 没有添加过;
     */
    public boolean containsType(int viewType) {
        // Same scan as findItem, reporting only whether a match exists.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == viewType) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从适配器中移除指定Position的条目
     *
     * @param adapter  适配器
     * @param position 移除的位置
     */
    public void removeItem(RecyclerView.Adapter adapter, int position) {
        // A null adapter or an out-of-range position makes this a silent no-op, so the list and
        // adapter are not changed separately.
        if (adapter == null || position < 0 || items == null || position >= items.size())
            return;
        // The entry is removed before notifying, so the adapter already sees the smaller count
        // when RecyclerView reacts to notifyItemRemoved.
        items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public void reset() {
    }
}
