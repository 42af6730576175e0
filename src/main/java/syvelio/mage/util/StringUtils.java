package syvelio.mage.util;

/**
 * The string checks under the name (syvelio.mage.util.StringUtils) some callers import: the same
 * as syvelio.mage.utils.StringUtils.
 */
public class StringUtils extends syvelio.mage.utils.StringUtils
{
    protected StringUtils()
    {
    }
}
