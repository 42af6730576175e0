package lib.app.effect.expressions.model.input;

import java.io.Serializable;

/**
 * One expression that can be typed into text: its symbol in the text (e.g. "[微笑]"), the
 * drawable (by name) or image it shows as, and a description. The "delete" key of an expression
 * page is an item too (isDelete).
 */
public class InputExpressionItem implements Serializable, syvelio.app.effect.expressions.classify.bean.ExpressionItem
{
    private String symbol;

    private String resName;

    private String imageUri;

    private String description;

    private boolean delete = false;

    public InputExpressionItem()
    {
    }

    public InputExpressionItem(String symbol, String resName, String description)
    {
        this.symbol = symbol;
        this.resName = resName;
        this.description = description;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    /** The text the expression stands for in a message: its symbol. */
    public String getText()
    {
        return symbol;
    }

    public String getResName()
    {
        return resName;
    }

    public void setResName(String resName)
    {
        this.resName = resName;
    }

    public String getDrawableName()
    {
        return resName;
    }

    public String getImageUri()
    {
        return imageUri;
    }

    public void setImageUri(String imageUri)
    {
        this.imageUri = imageUri;
    }

    /** An image shipped in the app's assets ("file:///android_asset/..."), as a path below assets. */
    public String getAssetPath()
    {
        String prefix = "file:///android_asset/";
        return imageUri != null && imageUri.startsWith(prefix) ? imageUri.substring(prefix.length()) : null;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    /** The expression's picture address (see getImageUri). */
    public String getUrl()
    {
        return getImageUri();
    }
}
