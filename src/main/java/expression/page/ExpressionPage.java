/*
 * Holder for one page of an expression panel: its category name, its position within the category,
 * the category's page count, a panel-wide number, a type and the view to show. Setters store
 * values that getters return unchanged.
 */
package expression.page;

import android.view.View;

/**
 * 表情面板里面的表情页，一个分类表情如果有超过一页的表情内容，则会被分割为两个或以上的表情页去展示
 */
public class ExpressionPage
{

    /*
     * 当前页在其分类的索引号
     */
    private int index;

    /*
     * 表情页的类型
     */
    private int type;

    /*
     * 本页表情对应的分类名称
     */
    private String name;

    /*
     * 本页所在分类的总页数
     */
    private int pageCount;

    /*
     * 此页唯一编号，与分类无关
     */
    private int number;

    /*
     * 对应的视图
     */
    private View view;

    public int getIndex()
    {
        return index;
    }

    /**
     * ExpressionPageFactory sets 0 for input pages and 1 for image pages.
     */
    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    /**
     * Filled from the factory's shared counter, so it separates pages of different categories,
     * whereas index repeats from 0 in each category.
     */
    public int getNumber()
    {
        return number;
    }

    public View getView()
    {
        return view;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
