/*
 * Holds what all rich-text elements share: a type code (the parsers use 1 for text and 2 for
 * image), an optional jump target, and the source JSON, read and written through getContent and
 * setContent.
 */
package app.richtext.element;

public class BaseElement
{

    public int type;
    public String jump;

    public String json;

    public String getContent()
    {
        return json;
    }

    public String getJump()
    {
        return jump;
    }

    public int getType()
    {
        return type;
    }

    public void setContent(String content)
    {
        this.json = content;
    }

    public void setJump(String jump)
    {
        this.jump = jump;
    }

    public void setType(int type)
    {
        this.type = type;
    }

}
