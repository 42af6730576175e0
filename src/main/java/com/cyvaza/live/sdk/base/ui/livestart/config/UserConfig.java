package com.cyvaza.live.sdk.base.ui.livestart.config;

/**
 * The user chosen on the start-live page (the guest the anchor starts the live with; none = an empty id).
 * Kept for the page's lifetime; the page clears it when it goes.
 */
public class UserConfig {

    /** One choice: its id (sent when the live is created) and the name shown. */
    public static class Item {
        public String id = "";
        public String name = "";

        public Item() {
        }

        public Item(String id, String name) {
            this.id = id == null ? "" : id;
            this.name = name == null ? "" : name;
        }
    }

    private static final UserConfig INSTANCE = new UserConfig();

    private Item selected;

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void select(Item item) {
        this.selected = item;
    }

    /** The choice made, or an empty one. */
    public synchronized Item getSelected() {
        return selected == null ? new Item() : selected;
    }

    public synchronized boolean hasSelected() {
        return selected != null;
    }

    public synchronized void clear() {
        selected = null;
    }
}
