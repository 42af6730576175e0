package syvelio.mage.utils;

/**
 * Density and screen-size helpers under the name (DisplayUtils) some callers use: the same as DensityUtils.
 */
public class DisplayUtils extends DensityUtils
{
    protected DisplayUtils()
    {
    }
}
