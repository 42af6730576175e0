/*
 * Keeps one process-wide list of Page objects in the order they were added and looks pages up in
 * it, either by full class name or by the page's own matches test. Each lookup walks the list from
 * the start and returns the first hit, so when duplicates exist the earliest added page wins.
 */
package app.page;

import syvelio.mage.pages.beans.Page;

import java.util.ArrayList;

public class PageStorage
{
    private static PageStorage instance;

    private ArrayList<Page> pages;

    private PageStorage()
    {
    }

    public static PageStorage getInstance()
    {
        if (instance == null)
            instance = new PageStorage();
        return instance;
    }

    public void addPage(Page page)
    {
        // The list is created on the first add, so before that every lookup returns null and
        // toString shows only its header.
        if (pages == null)
            pages = new ArrayList<>();
        pages.add(page);
    }

    /**
     * Returns the first page, in insertion order, whose class name equals pageId, or null if none match
     * or none were added.
     */
    public Page findPageById(String pageId)
    {
        if (pages != null && pages.size() != 0) {
            for (Page page : pages) {
                // A null pageId matches no page, even one whose class name is also null.
                if (pageId != null && pageId.equals(page.getClassFullName()))
                    return page;
            }
        }
        return null;
    }

    public Page findPageMatching(String pageAlias)
    {
        if (pages == null || pages.size() == 0)
            return null;

        for (Page page : pages) {
            // What counts as a match is decided by Page.matches, not here.
            if (page.matches(pageAlias))
                return page;
        }
        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("--------PageStorage---------\n");
        if (pages != null) {
            for (Page p : pages) {
                // Each page is framed by a line with its name, followed by its own text.
                builder.append("==========" + p.getName() + "=========\n");
                builder.append(p.toString() + "\n");
            }
        }
        return builder.toString();
    }
}
