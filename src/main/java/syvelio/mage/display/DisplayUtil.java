package syvelio.mage.display;

/**
 * Density helpers under the name (syvelio.mage.display.DisplayUtil) some callers use: the same as
 * syvelio.mage.utils.DensityUtils.
 */
public class DisplayUtil extends syvelio.mage.utils.DensityUtils
{
    protected DisplayUtil()
    {
    }
}
