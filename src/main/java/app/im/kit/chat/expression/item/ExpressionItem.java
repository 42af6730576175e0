package app.im.kit.chat.expression.item;

import android.view.View;

/**
 * One page of the expression board: the grid view of that page, which classify it belongs to and
 * where it stands among that classify's pages (ExpressionPageBuilder makes them, the board's pager
 * shows getPageView and the indicator reads getPageCount / getPageIndex).
 */
public class ExpressionItem {

    /** Number of the page over all classifies (counts up across the whole board). */
    private int id;

    /** Kind of page: 0 input (emoji) expressions, 1 image expressions. */
    private int type;

    /** Index of the classify in the classify list; the kind of page unless set apart. */
    private int classifyIndex = -1;

    /** Index of this page within its classify. */
    private int page;

    private int pageCount;

    private String thumbnailUrl;

    private View pageView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Same as getId: the page's place over the whole board. */
    public int getPosition() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassifyIndex() {
        return classifyIndex >= 0 ? classifyIndex : type;
    }

    public void setClassifyIndex(int classifyIndex) {
        this.classifyIndex = classifyIndex;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageIndex() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** Id of the classify; the panels key a classify by its thumbnail URL, so that is the default. */
    private String classifyId;

    public String getClassifyId() {
        return classifyId != null ? classifyId : thumbnailUrl;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public View getPageView() {
        return pageView;
    }

    public View getView() {
        return pageView;
    }

    public void setPageView(View pageView) {
        this.pageView = pageView;
    }
}
