/*
 * Forwards string, colour and drawable lookups by resource id unchanged to
 * mage.core.resource.ResourceHelper, adding nothing of its own.
 */
package syvelio.framework.utils;

/**
 * Resource reads by id (mage.core.resource.ResourceHelper), under the name some callers use.
 */
public final class ResourceUtils
{
    /**
     * Static helpers only; no instances.
     */
    private ResourceUtils()
    {
    }

    public static String getString(android.content.Context context, int resId)
    {
        return mage.core.resource.ResourceHelper.getString(context, resId);
    }

    public static int getColor(android.content.Context context, int resId)
    {
        return mage.core.resource.ResourceHelper.getColor(context, resId);
    }

    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int resId)
    {
        return mage.core.resource.ResourceHelper.getDrawable(context, resId);
    }
}
