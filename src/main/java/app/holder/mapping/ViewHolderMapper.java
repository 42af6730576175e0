/*
 * Maps each view type to a layout id and a view holder class, and links a RecyclerView adapter to
 * a bound data source. mapViewHolder or mapViewHolderByLayoutId fill the map, and bindDataSource
 * sets the builder whose items and count getData and getItemCount read. checkConfiguration throws
 * if no source was bound. The create methods inflate the mapped layout through the adapter and
 * call the mapped class's constructor by reflection.
 */
package app.holder.mapping;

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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 按Type映射布局与ViewHolder，并绑定数据源
 */

public class ViewHolderMapper
{
    // 数据源
    private AbstractBuilder dataSource;

    // ViewHolder的映射信息
    private HashMap<Integer, Pair<Integer, Class>> viewHolderMap = new HashMap<>();

    public ViewHolderMapper()
    {

    }

    /**
     * 映射ViewHolder到某个Type中
     */
    public void mapViewHolder(int type, int layoutId, Class viewholderCls)
    {
        // Mapping a type again replaces its earlier layout and class.
        viewHolderMap.put(type, new Pair<>(layoutId, viewholderCls));
    }

    /**
     * 映射ViewHolder到某个Type中，布局ID从ViewHolder的LAYOUT_ID字段读取
     */
    public void mapViewHolderByLayoutId(int type, Class viewholderCls)
    {
        int layoutId = 0;
        try
        {
            // LAYOUT_ID must be a public static int; getInt ignores its argument for a static
            // field. If the field is missing or unreadable, the trace is printed and the type is
            // still mapped, with layout id 0.
            layoutId = viewholderCls.getField("LAYOUT_ID").getInt(viewholderCls);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }

        viewHolderMap.put(type, new Pair<>(layoutId, viewholderCls));
    }

    /**
     * 绑定数据源
     */
    public void bindDataSource(AbstractBuilder dataCache)
    {
        this.dataSource = dataCache;
    }

    /**
     * 检查本Helper的相关配置参数是否正确。
     */
    public void checkConfiguration()
    {
        // Call after mapping and binding, before the adapter uses getData or getItemCount, which
        // read dataSource without their own check.
        if (dataSource == null)
        {
            throw new MageRuntimeException("请用 bindDataCache() 来设置数据源!");
        }

        if (viewHolderMap == null)
        {
            throw new MageRuntimeException("请用 mappingViewHolder() 来设置相关ViewHolder!");
        }
    }

    public MageViewHolderForActivity createViewHolderForActivity(
            MageAdapterForActivity adapter,
            ViewGroup parent,
            int viewType)
    {
        // viewType must already be mapped, since typeInfo.first and typeInfo.second are read
        // without a null check.
        Pair<Integer, Class> typeInfo = viewHolderMap.get(viewType);

        View itemView = adapter.createItemView(parent, typeInfo.first);

        try
        {
            // The class needs a public (Activity, View) constructor; on any reflection failure the
            // trace is printed and null is returned in place of a holder.
            Constructor<MageViewHolderForActivity> viewholderConstructor =
                    typeInfo.second.getConstructor(Activity.class, View.class);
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
        Pair<Integer, Class> typeInfo = viewHolderMap.get(viewType);

        View itemView = adapter.createItemView(parent, typeInfo.first);

        try
        {
            // The fragment version needs a public (Fragment, View) constructor and passes the
            // fragment from adapter.getFragment().
            Constructor<MageViewHolderForFragment> viewholderConstructor =
                    typeInfo.second.getConstructor(Fragment.class, View.class);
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

    public Object getData(int position)
    {
        // The position goes straight to the bound builder, so the valid range is whatever that
        // builder accepts.
        return dataSource.getItem(position);
    }

    public int getItemCount()
    {
        return dataSource.getItemCount();
    }

}
