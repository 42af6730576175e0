package syvelio.app.base.style;

import app.skin.SkinConfig;
import syvelio.app.base.cache.BaseCache;

/**
 * A page style: the colours of a skin by what they colour (see BaseCache), as the list pages apply them.
 */
public class StyleConfig extends BaseCache
{
    public StyleConfig(SkinConfig skin)
    {
        super(skin);
    }
}
