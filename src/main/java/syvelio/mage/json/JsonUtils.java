package syvelio.mage.json;

/**
 * The JSON helpers under the name (syvelio.mage.json.JsonUtils) some callers import: the same as
 * syvelio.mage.utils.JsonUtils.
 */
public class JsonUtils extends syvelio.mage.utils.JsonUtils
{
    protected JsonUtils()
    {
    }
}
