package syvelio.mage.utils;

/**
 * Density and screen-size helpers under the name (DisplayUtil) some callers use: the same as DensityUtils.
 */
public class DisplayUtil extends DensityUtils
{
    protected DisplayUtil()
    {
    }
}
