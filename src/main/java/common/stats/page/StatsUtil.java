package common.stats.page;

import android.app.Activity;

import java.util.List;

import syvelio.mage.pages.beans.Page;

import app.page.PageManager;

/**
 * Page statistics of the live SDK's screens: the SDK's own pages (LiveColorManager.getPages) join
 * the app's page table (PageManager), so the enter/leave reports of a live page find its page id.
 */
public class StatsUtil {

    private StatsUtil() {
    }

    /** Adds each page not known yet to the page table; pages already there are left as they are. */
    public static void bindPages(Activity activity, List<Page> pages) {
        if (activity == null || pages == null) {
            return;
        }
        PageManager manager = PageManager.getInstance();
        for (Page page : pages) {
            if (page != null && manager.findPageById(page.getPageId()) == null) {
                manager.addPage(page);
            }
        }
    }
}
