package app.page;

import app.core.config.ConfigLoader;
import app.core.log.Logger2;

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

    /**
     * The page of the given Activity class name; a class the page table does not hold gets a page
     * made for it (see ConfigLoader.resolvePageForClass).
     */
    public Page findPageById(String pageId)
    {
        Page page = PageStorage.getInstance().findPageById(pageId);
        if (page == null)
            page = ConfigLoader.getInstance().resolvePageForClass(pageId);
        return page;
    }

    /**
     * Returns the first page, in insertion order, that matches pageAlias, or null.
     */
    public Page findPageMatching(String pageAlias)
    {
        Page page = PageStorage.getInstance().findPageMatching(pageAlias);
        // A name the page table does not hold is resolved like the program's other routers do.
        if (page == null)
            page = ConfigLoader.getInstance().resolvePage(pageAlias);
        return page;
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
