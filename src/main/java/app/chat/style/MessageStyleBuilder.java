/*
 * Message list style: colours, titles and empty-state strings, plus the ItemProvider and the pairs
 * of view type and view holder class that an adapter needs. getValue refuses to finish until both
 * of those are set, so configure them before calling it. InputBarConfig reads titleColor here as
 * its background colour.
 */
package app.chat.style;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import app.chat.config.BaseBuilder;
import app.recycler.source.ItemProvider;

public class MessageStyleBuilder
        extends BaseBuilder<ChatKitStyle>
{
    private int titleColor = Color.WHITE; // title颜色

    private int hintColor = Color.WHITE; // 提示颜色

    private int dividerColor = Color.GRAY;

    private String leftTitle;

    private String rightTitle;

    private String emptyHint;

    private String emptyText;

    private ItemProvider viewTypeHolder;

    /**
     * Created on the first addViewHolder call, so it stays null until then and getViewHolderTypes
     * can return null. Adding the same type twice keeps both pairs.
     */
    private ArrayList<Pair<Integer, Class>> viewHolderTypes;

    public MessageStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    public MessageStyleBuilder addViewHolder(int type, Class viewHolder)
    {
        if (viewHolderTypes == null)
            viewHolderTypes = new ArrayList<>();
        viewHolderTypes.add(new Pair<Integer, Class>(type, viewHolder));
        return this;
    }

    /**
     * Checks run in order: an unset viewTypeHolder throws first, then a null or empty holder list;
     * a provider with no holders therefore fails on the second check. Only when both pass is the
     * parent's value returned.
     */
    @Override
    public ChatKitStyle getValue()
    {
        if (viewTypeHolder == null)
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");

        if (viewHolderTypes == null || viewHolderTypes.size() == 0)
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");

        return super.getValue();
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this style.
     */
    public ArrayList<Pair<Integer, Class>> getViewHolderTypes()
    {
        return viewHolderTypes;
    }

    public int getHintColor()
    {
        return hintColor;
    }

    public int getDividerColor()
    {
        return dividerColor;
    }

    public String getLeftTitle()
    {
        return leftTitle;
    }

    public String getRightTitle()
    {
        return rightTitle;
    }

    public String getEmptyHint()
    {
        return emptyHint;
    }

    public String getEmptyText()
    {
        return emptyText;
    }

    public ItemProvider getViewTypeHolder()
    {
        return viewTypeHolder;
    }

    public MessageStyleBuilder setTitleColor(@ColorInt int titleColor)
    {
        this.titleColor = titleColor;
        return this;
    }

    public MessageStyleBuilder setHintColor(@ColorInt int hintColor)
    {
        this.hintColor = hintColor;
        return this;
    }

    public MessageStyleBuilder setDividerColor(@ColorInt int dividerColor)
    {
        this.dividerColor = dividerColor;
        return this;
    }

    public MessageStyleBuilder setLeftTitle(@NonNull String leftTitle)
    {
        this.leftTitle = leftTitle;
        return this;
    }

    public MessageStyleBuilder setRightTitle(String rightTitle)
    {
        this.rightTitle = rightTitle;
        return this;
    }

    public MessageStyleBuilder setEmptyHint(@NonNull String emptyHint)
    {
        this.emptyHint = emptyHint;
        return this;
    }

    public MessageStyleBuilder setEmptyText(@NonNull String emptyText)
    {
        this.emptyText = emptyText;
        return this;
    }

    public MessageStyleBuilder setViewTypeHolder(ItemProvider viewTypeHolder)
    {
        this.viewTypeHolder = viewTypeHolder;
        return this;
    }

}
