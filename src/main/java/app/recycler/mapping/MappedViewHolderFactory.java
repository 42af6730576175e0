/*
 * Maps RecyclerView view types to a layout id and a view-holder class, then builds holders
 * reflectively for Activity- or Fragment-backed adapters. Mappings come from putMapping, or from
 * mapLayoutViewHolder, which reads a public static LAYOUT_ID field from the holder class.
 * getItemCount and getDataItem read the cache set by bindDataCache directly, so binding must come
 * first; checkConfigured throws when it has not.
 */
package app.recycler.mapping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.exceptions.MageRuntimeException;

import app.base.AbstractBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class MappedViewHolderFactory {
    // 绑定数据缓存
    private AbstractBuilder dataCache;

    // Holder映射表
    private HashMap<Integer, Pair<Integer, Class>> viewHolderMappings = new HashMap<>();

    /**
     * 自动的书写映射
     *
     * @param viewType          ViewHolder类型
     * @param layoutId          itemView的布局ID
     * @param viewHolderClass   itemView对应的ViewHolder类
     */
    public void putMapping(int viewType, int layoutId, Class viewHolderClass)
    {
        // A repeated viewType overwrites the earlier mapping.
        viewHolderMappings.put(viewType, new Pair<>(layoutId, viewHolderClass));
    }

    /**
     * 查看ViewHolder类中的静态常量LAYOUT_ID，查找出对应的布局ViewModel的ID。
     * 将布局类型，绑定到ViewHodler上。
     *
     * @param viewHolderClass ViewHolder类型
     */
    public void mapLayoutViewHolder(int viewType, Class viewHolderClass) {
        // If LAYOUT_ID is missing or not accessible, the trace is printed and layoutId stays 0,
        // and that 0 is still stored in the mapping.
        int layoutId = 0;

        // 获取ViewHolder类中的布局ID
        try {
            Field field = viewHolderClass.getField("LAYOUT_ID");
            // getField finds only public fields; for a static field the object argument to getInt
            // is ignored.
            layoutId = field.getInt(viewHolderClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // 绑定ViewType - LayoutId - ViewHolderClass
        viewHolderMappings.put(viewType, new Pair<>(layoutId, viewHolderClass));
    }

    /**
     * 绑定数据源
     *
     * @param dataCache 关联数据缓存
     */
    public void bindDataCache(AbstractBuilder dataCache) {
        this.dataCache = dataCache;
    }

    /**
     * 检查关联配置，如果没有设定关联的数据缓存以及ViewHolderMapping，将触发异常。
     */
    public void checkConfigured() {
        // Throws MageRuntimeException when bindDataCache has not been called.
        if (dataCache == null)
            throw new MageRuntimeException("请用 bindDataCache() 来设置数据源!");

        if (viewHolderMappings == null)
            throw new MageRuntimeException("请用 mappingViewHolder() 来设置相关ViewHolder!");
    }

    /**
     * 为适配体生成 ViewHolder （针对Activity）
     *
     * @param parent   PArent ViewGroup
     * @param viewType 条目类型
     * @return 生成的ViewHolder
     */
    public MageViewHolderForActivity createViewHolderForActivity(MageAdapterForActivity adapter, ViewGroup parent, int viewType) {

        // An unmapped viewType gives null here, and reading mappingCell.first on the next line
        // then throws NullPointerException.
        Pair<Integer, Class> mappingCell = viewHolderMappings.get(viewType);

        // 创建ItemView
        View itemView = adapter.createItemView(parent, mappingCell.first);

        // 生成 ViewHolder
        MageViewHolderForActivity vh = null;
        try {
            // The holder class needs a public constructor taking exactly (Activity, View); on any
            // reflective failure the trace is printed and null is returned to the adapter.
            vh = (MageViewHolderForActivity) mappingCell.second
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

        Pair<Integer, Class> mappingCell = viewHolderMappings.get(viewType);

        // 创建ItemView
        View itemView = adapter.createItemView(parent, mappingCell.first);

        // 生成 ViewHolder
        MageViewHolderForFragment vh = null;
        try {
            // Same as the Activity path, but the constructor must take exactly (Fragment, View)
            // with the androidx Fragment; failures also print and return null.
            vh = (MageViewHolderForFragment) mappingCell.second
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
     * 获取对应位置的ViewHolder对应的数据模型。
     *
     * @param dataPosition 数据位置
     * @return           数据模型
     */
    public Object getDataItem(int dataPosition) {
        // Delegates to the bound AbstractBuilder; without bindDataCache this throws
        // NullPointerException.
        return dataCache.get(dataPosition);
    }

    /**
     * 获得数据缓存的数量
     *
     * @return 返回数据缓存数量
     */
    public int getItemCount() {
        // The count comes from the bound cache, not from the number of mappings.
        return dataCache.size();
    }
}
