package lib.app.effect.expressions.model.input;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * The typeable expressions and how they are laid out: the items, the regex that finds their
 * symbols in text, the size they are drawn at (sp), the pages' rows and columns, and the delete
 * key that ends every page.
 */
public class ExpressionConfig extends AEExpressionClassify
{
    private String name = "";

    private String pattern = "\\[[^\\[\\]]+\\]";

    private String limitRegex = "";

    private int expressionSize = 20;

    private int rowCount = 3;

    private int columnCount = 7;

    private int fixedWidth = -1;

    private int padding = 0;

    private final ArrayList<InputExpressionItem> items = new ArrayList<>();

    private InputExpressionItem endItem;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public String getLimitRegex()
    {
        return limitRegex;
    }

    public void setLimitRegex(String limitRegex)
    {
        this.limitRegex = limitRegex;
    }

    public int getExpressionSize()
    {
        return expressionSize;
    }

    public void setExpressionSize(int expressionSize)
    {
        this.expressionSize = expressionSize;
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public int getFixedWidth()
    {
        return fixedWidth;
    }

    public void setFixedWidth(int fixedWidth)
    {
        this.fixedWidth = fixedWidth;
    }

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    public ArrayList<InputExpressionItem> getInputItems()
    {
        return items;
    }

    public void addInputItem(InputExpressionItem item)
    {
        if (item != null)
            items.add(item);
    }

    public int getItemCount()
    {
        return items.size();
    }

    public InputExpressionItem getInputItem(int index)
    {
        return items.get(index);
    }

    /** Same as getInputItem (the expression panel's name for it). */
    public InputExpressionItem getItem(int index)
    {
        return getInputItem(index);
    }

    /** Same as getExpressionSize: the side of one expression key, in dp. */
    public int getItemSize()
    {
        return getExpressionSize();
    }

    /** The item whose symbol is the given text, or null. */
    public InputExpressionItem findItem(String symbol)
    {
        for (InputExpressionItem item : items)
        {
            if (item.getSymbol() != null && item.getSymbol().equals(symbol))
                return item;
        }
        return null;
    }

    public InputExpressionItem getEndItem()
    {
        return endItem;
    }

    public void setEndItem(InputExpressionItem endItem)
    {
        if (endItem != null)
            endItem.setDelete(true);
        this.endItem = endItem;
    }
}
