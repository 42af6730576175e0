package syvelio.app.base.skin;

import androidx.annotation.NonNull;

/**
 * The app's skin switch. Skins added here are kept in app.skin.SkinManager, the registry the
 * pages (ABActivity) read and that broadcasts skin changes, so both names see the same skins.
 */
public class SkinManager
{
    private static SkinManager instance;

    private boolean enabled = false;

    private SkinManager()
    {
    }

    public static synchronized SkinManager getInstance()
    {
        if (instance == null)
            instance = new SkinManager();
        return instance;
    }

    private app.skin.SkinManager registry()
    {
        return app.skin.SkinManager.getInstance();
    }

    /**
     * When disabled, getCurrentSkin gives null and pages keep their own colours.
     */
    public SkinManager setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public SkinManager addSkin(@NonNull SkinConfig skin)
    {
        registry().addSkin(skin, false);
        return this;
    }

    /**
     * Adds the skin and, when selected is true, makes it the current skin.
     */
    public SkinManager addSkinWithSelection(@NonNull SkinConfig skin, boolean selected)
    {
        registry().addSkin(skin, selected);
        return this;
    }

    public SkinConfig getSkin(String name)
    {
        app.skin.SkinConfig skin = registry().getSkin(name);
        return skin instanceof SkinConfig ? (SkinConfig) skin : null;
    }

    public SkinConfig getCurrentSkin()
    {
        if (!enabled)
            return null;
        app.skin.SkinConfig skin = registry().getCurrentSkin();
        return skin instanceof SkinConfig ? (SkinConfig) skin : null;
    }
}
