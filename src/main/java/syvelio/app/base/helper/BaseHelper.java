package syvelio.app.base.helper;

/**
 * The text colours a chat page's rows take from the current skin (see
 * syvelio.app.base.cache.BaseCache, which is one).
 */
public interface BaseHelper
{
    int getTextColor();

    int getNameTextColor();
}
