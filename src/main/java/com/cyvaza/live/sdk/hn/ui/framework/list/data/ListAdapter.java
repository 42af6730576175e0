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

    /** The page goes: the items and the cursor are dropped. */
    public void destroy() {
        clear();
        nextPage = "";
    }
}
