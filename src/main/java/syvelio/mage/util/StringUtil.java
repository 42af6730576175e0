package syvelio.mage.util;

/**
 * The string checks under the name (StringUtil) some callers import: the same as StringUtils.
 */
public class StringUtil extends syvelio.mage.utils.StringUtils
{
    protected StringUtil()
    {
    }
}
