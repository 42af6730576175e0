package syvelio.app.base.theme;

import android.content.Context;

import app.skin.SkinConfig;
import app.skin.SkinManager;

/**
 * The app's colour themes are the skins of app.skin.SkinManager: the current theme is the current
 * skin (null while none is set), and switching the theme applies the skin of that name, which
 * tells the pages through the skin broadcast.
 */
public class ThemeManager
{
    private static ThemeManager instance;

    private ThemeManager()
    {
    }

    public static synchronized ThemeManager getInstance()
    {
        if (instance == null)
            instance = new ThemeManager();
        return instance;
    }

    /**
     * 当前主题，没有设置皮肤时为null
     */
    public ColorTheme getCurrentTheme()
    {
        SkinConfig skin = SkinManager.getInstance().getCurrentSkin();
        return skin == null ? null : new ColorTheme(skin);
    }

    /**
     * 切换到指定名称的主题（该名称的皮肤须已添加）
     */
    public void switchTheme(Context context, String themeName)
    {
        SkinManager.getInstance().applySkinNamed(context, themeName);
    }
}
