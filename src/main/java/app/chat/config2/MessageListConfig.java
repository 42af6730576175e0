/*
 * Collects message-list settings: view type codes each paired with a class, an ItemProvider, input
 * colours and several texts. Setters store values as given and return this for chaining. getValue
 * acts as a check before deferring to BaseBuilder.getValue. It throws MageRuntimeException unless
 * an ItemProvider has been set and at least one view type added, so setViewTypeHolder and
 * addViewType must both be called before it.
 */
package app.chat.config2;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

import app.chat.config.BaseBuilder;
import app.recycler.source.ItemProvider;

public class MessageListConfig extends BaseBuilder<ChatKitConfig>
{

    /**
     * ChatItemTemplate uses this value as the message list's background colour.
     */
    private int inputTextColor = Color.WHITE;                                             // 背景色

    private int inputBackgroundColor = Color.WHITE;

    private int inputDividerColor = Color.GRAY;

    /**
     * This and the texts below stay null until their setters run.
     */
    private String placeholderText;

    private String suffixText;

    private String tipText;

    private String sendText;

    private ArrayList<Pair<Integer, Class>> viewTypes;        // 消息类型列表

    private ItemProvider viewTypeHolder;                   // 消息类型持有器

    public MessageListConfig(ChatKitConfig target)
    {
        super(target);
    }

    /**
     * Creates the list on first use, so getViewTypes returns null until this runs. Entries keep
     * call order and are not de-duplicated: adding type 1 twice gives two pairs.
     */
    public MessageListConfig addViewType(int type, Class target)
    {
        if (viewTypes == null)
            viewTypes = new ArrayList<>();

        viewTypes.add(new Pair<>(type, target));

        return this;
    }

    @Override
    public ChatKitConfig getValue()
    {
        // Checked first, so when neither is set the missing ItemProvider is the one reported.
        if (viewTypeHolder == null)
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");

        // A null list and an empty one are both rejected.
        if (viewTypes == null || viewTypes.size() == 0)
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");

        return super.getValue();
    }

    public int getInputTextColor()
    {
        return inputTextColor;
    }

    /**
     * Returns the live list itself, or null if addViewType was never called.
     */
    public ArrayList<Pair<Integer, Class>> getViewTypes()
    {
        return viewTypes;
    }

    public int getInputBackgroundColor()
    {
        return inputBackgroundColor;
    }

    public int getInputDividerColor()
    {
        return inputDividerColor;
    }

    public String getPlaceholderText()
    {
        return placeholderText;
    }

    public String getSuffixText()
    {
        return suffixText;
    }

    public String getTipText()
    {
        return tipText;
    }

    public String getSendText()
    {
        return sendText;
    }

    public ItemProvider getViewTypeHolder()
    {
        return viewTypeHolder;
    }

    public MessageListConfig setInputTextColor(@ColorInt int inputTextColor)
    {
        this.inputTextColor = inputTextColor;
        return this;
    }

    public MessageListConfig setInputBackgroundColor(@ColorInt int inputBackgroundColor)
    {
        this.inputBackgroundColor = inputBackgroundColor;
        return this;
    }

    public MessageListConfig setInputDividerColor(@ColorInt int inputDividerColor)
    {
        this.inputDividerColor = inputDividerColor;
        return this;
    }

    public MessageListConfig setPlaceholderText(@NonNull String placeholderText)
    {
        this.placeholderText = placeholderText;
        return this;
    }

    public MessageListConfig setSuffixText(String suffixText)
    {
        this.suffixText = suffixText;
        return this;
    }

    public MessageListConfig setTipText(@NonNull String tipText)
    {
        this.tipText = tipText;
        return this;
    }

    public MessageListConfig setSendText(@NonNull String sendText)
    {
        this.sendText = sendText;
        return this;
    }

    public MessageListConfig setViewTypeHolder(ItemProvider viewTypeHolder)
    {
        this.viewTypeHolder = viewTypeHolder;
        return this;
    }

}
