/*
 * Pairs a page id and a flag with the class name that PageManager resolves for that id at
 * construction. The lookup result is dereferenced directly, so the id must match a known page.
 */
package app.page2;

import app.page.PageManager;

public class PageItem {

    private int flag;
    private String pageId;
    private String className;

    public PageItem(String pageId, int flag) {
        this.pageId = pageId;
        this.flag = flag;
        className = PageManager.getInstance().findPageMatching(pageId).getClassFullName();
    }

    public int getFlag() {
        return flag;
    }

    public String getClassName() {
        return className;
    }

    public String getPageId() {
        return pageId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

}
