package syvelio.app.base.cache;

import app.skin.SkinConfig;

/**
 * The current skin's colours by what they colour (see syvelio.app.base.skin.BaseCache, which this
 * is under the name some callers use).
 */
public class BaseCache extends syvelio.app.base.skin.BaseCache
{
    public BaseCache(SkinConfig skin)
    {
        super(skin);
    }
}
