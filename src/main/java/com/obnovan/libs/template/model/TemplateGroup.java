package com.obnovan.libs.template.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list entry that holds other entries (the "item_gallery" strip of rooms): its children are
 * shown side by side in a row of their own.
 */
public class TemplateGroup extends TemplateItem {

    private final ArrayList<TemplateItem> items = new ArrayList<>();

    public TemplateGroup() {
        super("item_gallery");
    }

    public TemplateGroup(String templateId) {
        super(templateId);
    }

    public List<TemplateItem> getItems() {
        return items;
    }

    public void addItem(TemplateItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public void setItems(List<? extends TemplateItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }
}
