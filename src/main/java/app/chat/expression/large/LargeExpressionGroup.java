package app.chat.expression.large;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

/**
 * 动图表情分组列表
 */
public class LargeExpressionGroup extends ExpressionClassify
{
    // 子表情列表源
    private ArrayList<ImageExpression> items = new ArrayList<ImageExpression>();


    public LargeExpressionGroup()
    {
        super();
        // Position 2, so selectClassify never makes this group the current one.
        setPosition(2);
    }

    public void addItem(ImageExpression expressionData)
    {
        items.add(expressionData);
    }

    public ImageExpression getItem(int index)
    {
        // index must be within 0..getItemCount()-1, or ArrayList throws.
        return items.get(index);
    }

    public int getItemCount()
    {
        return items.size();
    }


    public ArrayList<ImageExpression> getItems()
    {
        return items;
    }

    public void removeItem(ImageExpression expressionItem)
    {
        items.remove(expressionItem);
    }

    public void setItems(ArrayList<ImageExpression> items)
    {
        // Replaces the list reference rather than copying its contents.
        this.items = items;
    }


    /** Rows of pictures on a page (kept as the classify type). */
    public int getRows()
    {
        return getType();
    }

    /** Pictures on a row of a page (kept as the classify count). */
    public int getColumns()
    {
        return getCount();
    }
}
