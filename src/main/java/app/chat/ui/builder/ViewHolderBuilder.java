/*
 * Holds the message list settings: a background colour, a time pattern, an ItemProvider that tells
 * message types apart, and a list of pairs that map a view type to a holder class. get refuses to
 * return the owner until a provider and at least one view type are set. build calls get, so it
 * fails the same way.
 */
package app.chat.ui.builder;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;

import syvelio.mage.exceptions.MageRuntimeException;

import app.recycler.source.ItemProvider;

import java.util.ArrayList;

public class ViewHolderBuilder<T1 extends ViewHolderBuilder, T2> extends BuilderBase<T2> {

    /**
     * 默认背景颜色
     */
    private int backgroundColor = Color.WHITE;

    /**
     * 消息列表当中用来展示消息时间的时间格式
     */
    private String timeFormat = "HH:mm:ss";

    /**
     * 区分消息类型需要的ViewType提供器
     */
    private ItemProvider viewTypeHolder;

    /**
     * ViewType的集合
     */
    private ArrayList<Pair<Integer, Class>> viewTypes;

    public ViewHolderBuilder(T2 t2) {
        super(t2);
    }

    /**
     * Throws MageRuntimeException when the provider is missing or no view type has been added. For
     * example, calling build right after construction fails on the provider check first.
     */
    @Override
    public T2 get() {
        if (viewTypeHolder == null)
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");

        if (viewTypes == null || viewTypes.size() == 0)
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");

        return super.get();
    }

    /**
     * Creates the list on first use and appends the pair. The same type can be added more than
     * once, and both pairs are kept in insertion order.
     */
    public T1 addViewType(int type, Class holderCls) {
        if (viewTypes == null)
            viewTypes = new ArrayList<>();
        viewTypes.add(new Pair<>(type, holderCls));
        return (T1) this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Null until addViewType is first called, so a caller that skips get can see null here.
     */
    public ArrayList<Pair<Integer, Class>> getViewTypes() {
        return viewTypes;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public ItemProvider getViewTypeHolder() {
        return viewTypeHolder;
    }

    public T1 setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (T1) this;
    }

    /**
     * The default pattern HH:mm:ss shows 24-hour time with seconds.
     */
    public T1 setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        return (T1) this;
    }

    public T1 setViewTypeHolder(ItemProvider viewTypeHolder) {
        this.viewTypeHolder = viewTypeHolder;
        return (T1) this;
    }

    // The same under the names the chat pages' message list reads them by.

    public ArrayList<Pair<Integer, Class>> getItemTypes() {
        return getViewTypes();
    }

    public ItemProvider getAdapterSettings() {
        return getViewTypeHolder();
    }
}
