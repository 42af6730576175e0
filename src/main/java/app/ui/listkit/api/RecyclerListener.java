package app.ui.listkit.api;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapter;

/**
 * 通用 RecyclerView 操作方法接口
 *
 */
public interface RecyclerListener {
    /**
     * 关联 RecyclerView
     *
     * @param recyclerView 待关联 RecyclerView
     */
    void attachRecyclerView(final RecyclerView recyclerView);

    /**
     * 设置 RecyclerView 布局管理器
     *
     * @param layoutManager 布局管理器
     */
    void setLayoutManager(@NonNull final RecyclerView.LayoutManager layoutManager);

    /**
     * 设置 RecyclerView 数据适配器
     *
     * @param adapter 数据适配器
     */
    void setAdapter(final MageAdapter adapter);

    /**
     * 设置 RecyclerView 布局管理器及数据适配器
     *
     * @param layoutManager 布局管理器
     * @param adapter       数据适配器
     */
    void setLayoutAndAdapter(@NonNull final RecyclerView.LayoutManager layoutManager,
                             @NonNull final MageAdapter adapter);

    /**
     * 插入 Item
     *
     * @param index 插入位置
     */
    void notifyItemInserted(final int index);

    /**
     * 插入 Item 范围
     *
     * @param index 插入开始位置
     * @param count 插入数量
     */
    void notifyItemRangeInserted(final int index, final int count);

    /**
     * 刷新全部数据
     */
    void notifyDataSetChanged();

    /**
     * 刷新 Item
     *
     * @param index Item 位置
     */
    void notifyItemChanged(final int index);

    /**
     * 刷新 Item
     *
     * @param index   Item 位置
     * @param payload Payload 数据
     */
    void notifyItemChangedWithPayload(final int index, final Object payload);

    /**
     * 刷新 Item 范围
     *
     * @param index   刷新开始位置
     * @param count   刷新数量
     * @param payload Payload 数据
     */
    void notifyItemRangeChanged(final int index, final int count, final Object payload);

    /**
     * 移除 Item
     *
     * @param index 移除位置
     */
    void notifyItemRemoved(final int index);

    /**
     * 移除 Item 范围
     *
     * @param index 移除开始位置
     * @param count 移除数量
     */
    void notifyItemRangeRemoved(final int index, final int count);

    /**
     * 移动 Item
     *
     * @param from 移动源位置
     * @param to   移动目的位置
     */
    void notifyItemMoved(final int from, final int to);

    /**
     * 清理数据
     */
    void clearItems();

    /**
     * 列表滚动到指定位置
     *
     * @param index  滚动位置
     * @param offset 滚动偏移
     */
    void scrollToPositionWithOffset(final int index, final int offset);
}
