/*
 * Mutable holder for one expression's id, name, description, text and image path; each field stays
 * null until its setter is called, and each getter returns exactly what was last set.
 */
package app.chat.expression.classic;

/**
 * 存储一个经典表情图的数据
 */

public class ExpressionItem
{
    private String id;

    private String name;

    private String description;

    private String text;

    // 表情消息的展示图
    private String imagePath;

    public ExpressionItem()
    {

    }

    public String getId()
    {
        return id;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public String getText()
    {
        return text;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
