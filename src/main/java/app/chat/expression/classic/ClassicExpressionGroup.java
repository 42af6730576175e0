/*
 * Keeps a mutable list of ExpressionItem entries as one expression group, adding, removing or
 * replacing them in place.
 */
package app.chat.expression.classic;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

/**
 * 经典表情分组列表
 */
public class ClassicExpressionGroup extends ExpressionClassify
{
    // 子表情列表源
    private ArrayList<ExpressionItem> items = new ArrayList<ExpressionItem>();

    public ClassicExpressionGroup()
    {
        super();
        // With position 1, ExpressionManager.selectClassify adds this group but never makes it
        // current, which it does only at position 0.
        setPosition(1);
    }

    public void addItem(ExpressionItem expressionData)
    {
        items.add(expressionData);
    }

    public ArrayList<ExpressionItem> getItems()
    {
        return items;
    }

    public void removeItem(ExpressionItem expressionItem)
    {
        items.remove(expressionItem);
    }

    public void setItems(ArrayList<ExpressionItem> items)
    {
        this.items = items;
    }
}
