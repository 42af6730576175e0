package com.cyvaza.live.sdk.hn.ui.framework.list.data;

import app.base.AbstractBuilder;

import com.obnovan.libs.template.model.TemplateItem;

/**
 * The HN live list's data: its template items, the cursor of the next page ("" for the first
 * page, which the server's last answer gives) and the page size.
 */
public class ListAdapter extends AbstractBuilder<TemplateItem, ListAdapter> {

    private String nextPage = "";

    /** Where the next page starts; "" loads the first page. */
    public String getCursor() {
        return nextPage;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage == null ? "" : nextPage;
    }

    public void setPageSize(int pageSize) {
        this.bufferSize = pageSize;
    }

    public void removeItem(TemplateItem item) {
        if (item != null && items != null) items.remove(item);
    }

    /** Removes the room cards whose room has this tag (room id); true when one went. */
    public boolean removeItem(String roomTag) {
        if (roomTag == null || items == null) {
            return false;
        }
        boolean removed = false;
        java.util.Iterator<TemplateItem> it = items.iterator();
        while (it.hasNext()) {
            TemplateItem item = it.next();
            if (item instanceof com.obnovan.libs.template.model.GalleryImageItem
                    && ((com.obnovan.libs.template.model.GalleryImageItem) item).getInfo() != null
                    && roomTag.equals(((com.obnovan.libs.template.model.GalleryImageItem) item).getInfo().getTag())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** The page goes: the items and the cursor are dropped. */
    public void destroy() {
        clear();
        nextPage = "";
    }
}
