package flower.model;

import java.util.List;

/** One group (day) of new-user red packets: its gifts and its receive status. */
public class ListInfo {

    private List<DetailInfo> items;
    private String title = "";
    private int type;

    public List<DetailInfo> getItems() {
        return items;
    }

    public void setItems(List<DetailInfo> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A group can be opened when its first gift has a receive id (-1 means none). */
    public boolean isFirstItemValid() {
        return items != null && !items.isEmpty() && items.get(0) != null && items.get(0).getStatus() != -1;
    }

}
