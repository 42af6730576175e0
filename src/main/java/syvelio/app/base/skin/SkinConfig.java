package syvelio.app.base.skin;

/**
 * A skin as the app builds it at start-up (MiAiApplication): text, icon, background and extra
 * (status bar) colours and whether the skin is light. It is app.skin.SkinConfig, the skin the
 * pages read, with the setter names the app uses; the colour lists are positional.
 */
public class SkinConfig<Skin extends SkinConfig> extends app.skin.SkinConfig<Skin>
{
    public SkinConfig(String name)
    {
        super(name);
    }

    public Skin setTextColors(int... colors)
    {
        return textColors(colors);
    }

    /**
     * Icon colours are the skin's primary colours. No colours keeps the current ones.
     */
    public Skin setIconColors(int... colors)
    {
        if (colors == null || colors.length == 0)
            return (Skin) this;
        return primaryColors(colors);
    }

    public Skin setBackgroundColors(int... colors)
    {
        return backgroundColors(colors);
    }

    /**
     * Extra colours are the status bar colours. No colours keeps the current ones.
     */
    public Skin setExtraColors(int... colors)
    {
        return statusBarColors(colors);
    }

    /**
     * A light skin wants dark status bar text.
     */
    public Skin setLightMode(boolean lightMode)
    {
        return setStatusBarLight(lightMode);
    }

    public boolean isLightMode()
    {
        return isStatusBarLight();
    }

    // Text colour slots: 0 main text, 3 secondary text (see the lists in MiAiApplication).
    public int getNicknameColor()
    {
        return getTextColor0();
    }

    public int getAgeColor()
    {
        return getTextColor3();
    }

    public int getCityColor()
    {
        return getTextColor3();
    }
}
