package syvelio.mage.util;

/**
 * The string checks under the name (TextUtil) some callers import: the same as StringUtils.
 */
public class TextUtil extends syvelio.mage.utils.StringUtils
{
    protected TextUtil()
    {
    }
}
