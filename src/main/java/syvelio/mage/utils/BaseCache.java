package syvelio.mage.utils;

import android.content.Context;

import app.util.AppUtils;

/**
 * The app's version, under the name (BaseCache) some callers use; the work is AppUtils'.
 */
public final class BaseCache
{
    private BaseCache()
    {
    }

    /**
     * 应用的版本名，取不到时为空字符串
     */
    public static String getVersionName(Context context)
    {
        return AppUtils.getVersionName(context);
    }
}
