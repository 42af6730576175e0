/*
 * Serializable holder that pairs a list of AttentionListItem entries with one selected flag for
 * the whole group.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;
import java.util.List;

public class CSMAttentionListItemDataBean implements Serializable {


    // 分组对象是否被选中
    private boolean selected;
    /**
     * Null until setItems is called; setItems stores the given list itself, not a copy.
     */
    private List<AttentionListItem> items;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<AttentionListItem> getItems() {
        return items;
    }

    public void setItems(List<AttentionListItem> items) {
        this.items = items;
    }


}
