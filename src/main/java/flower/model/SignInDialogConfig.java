/*
 * Bundles a count, a template, a title and a list of ItemInfo, each with a plain getter and
 * setter.
 */
package flower.model;

import java.util.List;

/** What the sign-in dialog shows: its title, template and the gift items. */
public class SignInDialogConfig {

    private int count;
    /**
     * Unlike the strings, items starts null, and setItems keeps the very list it is given rather
     * than a copy; count is a separate value, not items.size().
     */
    private List<ItemInfo> items;
    private String template = "";
    private String title = "";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    public void setItems(List<ItemInfo> items) {
        this.items = items;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
