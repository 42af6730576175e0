/*
 * Keeps a list of items of type T for a RecyclerView adapter and leaves view inflation to
 * subclasses through createItemView. The list is a public field, so callers can change it directly
 * or through the add, clear and set methods. None of these methods calls a notify method, so the
 * RecyclerView sees changes only when a refresh is triggered elsewhere. getItemCount and binding
 * are left to subclasses.
 */
package syvelio.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 适配器基类，适用于任何来源
 */
public abstract class MageAdapter<T> extends RecyclerView.Adapter
{
    /**
     * 子项的集合
     */
    public ArrayList<T> items = new ArrayList<>();

    /**
     * 给外部的初始化方法
     */
    public MageAdapter() {
    }

    // -------------------------------------------------
    //
    // 这一板块是专门用来操作items数组的操作方法
    //
    // -------------------------------------------------

    /**
     * 添加一个子项
     */
    public void addItem(T item) {
        this.items.add(item);
    }

    /**
     * 添加所有子项
     */
    public void addAll(ArrayList<T> items){
        // ArrayList.addAll throws NullPointerException when given null, and it appends the items
        // in the argument's order.
        this.items.addAll(items);
    }

    /**
     * 清空所有子项
     */
    public void clear() {
        this.items.clear();
    }

    /** The same as clear(), under the name some callers use. */
    public void clearData() {
        clear();
    }

    /**
     *  根据索引返回子项
     */
    public T getItem(int position){
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1. The position is a
        // plain list index with no header offset.
        return this.items.get(position);
    }

    /**
     * 获取所有子项
     */
    public ArrayList<T> getItems(){
        // Returns the stored list itself, so changes made through it change this adapter's items.
        return this.items;
    }

    /**
     * 统计子项的个数
     */
    public int countItems(){
        // Returns 0 when setItems has left the field null, where calling items.size() would throw.
        if(this.items != null && this.items.size() > 0) return this.items.size();
        return 0;
    }

    /**
     * 直接设置子项数组
     */
    public void setItems(ArrayList<T> items){
        // Keeps the caller's list by reference. After a null here, countItems returns 0 while
        // addItem and getItem throw NullPointerException.
        this.items = items;
    }

    /**
     * 构造函数,可以直接把数据源填进Adapter
     */
    public MageAdapter(@NonNull ArrayList<T> items) {
        setItems(items);
    }

    // -------------------------------------------------
    //
    // 这一板块是专门用来操作adapter本身的方法
    //
    // -------------------------------------------------

    /**
     * 创建View的抽象方法,由子类去实现
     */
    public abstract View createItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId);

    /**
     * The same as createItemView, under the name some adapters use.
     */
    public View inflateView(@NonNull ViewGroup parent, @LayoutRes int layoutId)
    {
        // Delegates to the subclass's createItemView, so both names inflate the same way.
        return createItemView(parent, layoutId);
    }


}
