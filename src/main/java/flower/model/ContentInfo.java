/*
 * A plain holder of seven fields with a getter and setter each; the four strings start empty and
 * the three ints start at 0, and no setter validates, so passing null to a string setter makes its
 * getter return null.
 */
package flower.model;

/** A piece of content shown on a red-packet card or dialog (title, text, image url, count). */
public class ContentInfo {

    private String caption = "";
    private int count;
    private String extra = "";
    /**
     * sortOrder is only stored; nothing here orders ContentInfo objects by it, so whoever shows a
     * list must sort it.
     */
    private int sortOrder;
    private String text = "";
    private String title = "";
    private String url = "";

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
