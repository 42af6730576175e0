/*
 * Keeps the page number and the loaded guards apart. addItems appends a page's list,
 * moveToNextPage only advances the counter, and clear empties the items without resetting the
 * page, so a refresh needs both clear and setCurrentPage(1).
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;

import java.util.ArrayList;
import java.util.List;

/** The guards loaded so far, page by page (page 1 first). */
public class GuardUserPager {

    private final List<GuardUserInfo> items = new ArrayList<>();
    private int currentPage = 1;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void moveToNextPage() {
        currentPage++;
    }

    public List<GuardUserInfo> getItems() {
        return items;
    }

    public void addItems(List<GuardUserInfo> list) {
        // A null list adds nothing and leaves the count unchanged.
        if (list != null) {
            items.addAll(list);
        }
    }

    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
