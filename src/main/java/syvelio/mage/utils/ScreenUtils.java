package syvelio.mage.utils;

/**
 * Density and screen-size helpers under the name (ScreenUtils) some callers use: the same as DensityUtils.
 */
public class ScreenUtils extends DensityUtils
{
    protected ScreenUtils()
    {
    }
}
