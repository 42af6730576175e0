/*
 * Holds a title, subtitle and footer as plain text. The title and subtitle setters return this so
 * they chain, as in new MessageHeader().setTitle(a).setSubtitle(b); setFooter returns nothing and
 * cannot be chained.
 */
package chat.bean.header;

public class MessageHeader {

    private String title;

    private String subtitle;

    private String footer;

    public MessageHeader() {
    }

    public MessageHeader(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public MessageHeader setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageHeader setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
