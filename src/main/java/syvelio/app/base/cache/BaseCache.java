package syvelio.app.base.cache;

import app.skin.SkinConfig;
import syvelio.app.base.helper.BaseHelper;

/**
 * The current skin's colours by what they colour (see syvelio.app.base.skin.BaseCache, which this
 * is under the name some callers use).
 */
public class BaseCache extends syvelio.app.base.skin.BaseCache implements BaseHelper
{
    /**
     * Whether the chat's session features (sending pictures) are open from the start under this skin;
     * closed until set (the chat page opens them when the intimacy allows).
     */
    private boolean sessionFlag;

    public BaseCache(SkinConfig skin)
    {
        super(skin);
    }

    public boolean getSessionFlag()
    {
        return sessionFlag;
    }

    public BaseCache setSessionFlag(boolean sessionFlag)
    {
        this.sessionFlag = sessionFlag;
        return this;
    }

    /**
     * Names (of users) are drawn in the accent text colour, text colour 1.
     */
    @Override
    public int getNameTextColor()
    {
        return getSkin().getTextColor1();
    }
}
