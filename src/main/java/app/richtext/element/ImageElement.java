/*
 * Image element holding a resource id, a URL and a pixel width and height read from JSON, plus the
 * inherited type, jump target and source JSON.
 */
package app.richtext.element;

import app.util.JsonUtils;

import org.json.JSONObject;

public class ImageElement extends BaseElement
{

    private String resId;

    private String url;

    private int width;

    private int height;

    /**
     * Forces the type to 2 whatever the JSON says, and copies jump only when the key exists, so an
     * earlier jump survives an object without one; RichTextParser builds its images through its
     * own parseImageElement instead of this method.
     */
    public void parse(JSONObject object)
    {

        setType(2);

        resId = JsonUtils.getString("resId", object);
        url = JsonUtils.getString("url", object);
        width = JsonUtils.getInt("width", object);
        height = JsonUtils.getInt("height", object);

        json = object.toString();

        if (object.has("jump"))
        {
            this.jump = JsonUtils.getString("jump", object);
        }

    }

    public int getHeight()
    {
        return height;
    }

    public String getResId()
    {
        return resId;
    }

    public String getUrl()
    {
        return url;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setResId(String resId)
    {
        this.resId = resId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

}
