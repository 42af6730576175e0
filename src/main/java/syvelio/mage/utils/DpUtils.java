package syvelio.mage.utils;

/**
 * Density and screen-size helpers under the name (DpUtils) some callers use: the same as DensityUtils.
 */
public class DpUtils extends DensityUtils
{
    protected DpUtils()
    {
    }
}
