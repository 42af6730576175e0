package app.page;

import app.core.Logger2;

import syvelio.mage.pages.beans.Page;

/**
 * Holds no state; every call forwards to the PageStorage singleton, so both classes see the same
 * pages.
 */
public class PageManager
{
    private static PageManager instance;

    private PageManager()
    {
    }

    public static PageManager getInstance()
    {
        if (instance == null)
            instance = new PageManager();
        return instance;
    }

    public void addPage(Page page)
    {
        PageStorage.getInstance().addPage(page);
    }

    public Page findPageById(String pageId)
    {
        return PageStorage.getInstance().findPageById(pageId);
    }

    /**
     * Returns the first page, in insertion order, whose c(pageAlias) is true, or null.
     */
    public Page findPageMatching(String pageAlias)
    {
        return PageStorage.getInstance().findPageMatching(pageAlias);
    }

    /**
     * Logs the same text that toString returns.
     */
    public void printPages()
    {
        Logger2.i(PageStorage.getInstance().toString());
    }

    @Override
    public String toString()
    {
        return PageStorage.getInstance().toString();
    }
}
