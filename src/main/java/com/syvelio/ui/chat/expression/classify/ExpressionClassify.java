/*
 * Carries one expression category's display and paging fields: icon resource or URL, thumbnail
 * URL, position, count, base URL and a type matched against the TYPE_ constants. The thumbnail URL
 * doubles as the classify's id. The selected state goes through the base class's enabled flag, so
 * isSelected and setSelected read and write isEnabled.
 */
package com.syvelio.ui.chat.expression.classify;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import app.util.StringUtils;

public abstract class ExpressionClassify extends AEExpressionClassify
{
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_EMOJI = 2;

    public @interface ExpressionType
    {
    }

    public static final int TYPE_NONE = -1;

    /**
     * -1 means no icon resource; holders check for it before calling setImageResource.
     */
    private int iconResId = -1;

    private String iconUrl;

    private String thumbnailUrl;

    /**
     * Stays -1 until a position is assigned.
     */
    private int position = -1;

    private int count;

    private String baseUrl;

    private int type;

    private boolean selected = false;

    /** The classify's id: its thumbnail URL, which the pages' ExpressionItem.getClassifyId names it by. */
    public String getId()
    {
        return thumbnailUrl;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public int getPosition()
    {
        return position;
    }

    public int getCount()
    {
        return count;
    }

    public String getBaseUrl()
    {
        // Adds one trailing slash when it is missing and stores the result back, so "img" becomes
        // "img/" and later calls return the same string. A null or empty value is returned
        // unchanged.
        if( !StringUtils.isEmptyOrNull(baseUrl) && !baseUrl.endsWith("/") )
        {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Reads the base class's enabled flag, which setSelected writes.
     */
    public boolean isSelected()
    {
        return isEnabled();
    }

    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setSelected(boolean selected)
    {
        setEnabled(selected);
    }
}
