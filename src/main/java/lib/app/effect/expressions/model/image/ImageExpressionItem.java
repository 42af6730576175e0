/*
 * Serializable bean for one image expression, usable wherever the classify ExpressionItem type is
 * expected. Several accessors are aliases over the same field, so a write through either name is
 * seen by both.
 */
package lib.app.effect.expressions.model.image;

import java.io.Serializable;

/**
 * An image expression (sticker) sent as a picture: its id, caption, image (uri or url) and
 * description.
 */
public class ImageExpressionItem implements Serializable, syvelio.app.effect.expressions.classify.bean.ExpressionItem
{
    private String id;

    private String text;

    private String imageUri;

    private String description;

    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Alias of text: setName and setText overwrite the same value.
     */
    public String getName()
    {
        return text;
    }

    public void setName(String name)
    {
        this.text = name;
    }

    public String getImageUri()
    {
        return imageUri;
    }

    public void setImageUri(String imageUri)
    {
        this.imageUri = imageUri;
    }

    /**
     * Alias of imageUri: setUrl replaces whatever setImageUri stored, and the reverse.
     */
    public String getUrl()
    {
        return imageUri;
    }

    public void setUrl(String url)
    {
        this.imageUri = url;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
