/*
 * Serializable holder that pairs a list of GroupListItem entries with one selected flag for the
 * whole group.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;
import java.util.List;

public class CSMGroupListItemDataBean implements Serializable {


    // 分组对象是否被选中
    private boolean selected;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    // 对象数据列表
    private List<GroupListItem> items;

    /**
     * Returns null until setItems is called; setItems stores the given list itself, not a copy.
     */
    public List<GroupListItem> getItems() {
        return items;
    }

    public void setItems(List<GroupListItem> items) {
        this.items = items;
    }

}
