package com.cyvaza.live.sdk.base.ui.livestart.config;

/**
 * One choice made on the start-live page (none = an empty id). Kept for the page's lifetime; the page clears it when
 * it goes.
 */
public class ChoiceConfig {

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

    private Item selected;

    public synchronized void select(Item item) {
        this.selected = item;
    }

    /** The choice made, or an empty one. */
    public synchronized Item getSelected() {
        return selected == null ? new Item() : selected;
    }

    public synchronized void clear() {
        selected = null;
    }
}
