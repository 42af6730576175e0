package syvelio.mage.util;

/**
 * The JSON readers under the name (syvelio.mage.util.JsonUtils) some callers import: the same as
 * syvelio.mage.utils.JsonUtils.
 */
public class JsonUtils extends syvelio.mage.utils.JsonUtils
{
    protected JsonUtils()
    {
    }
}
