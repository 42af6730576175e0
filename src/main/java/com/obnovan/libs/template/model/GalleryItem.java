package com.obnovan.libs.template.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The "item_gallery" entry of the HN SDK's live list: a strip of room cards (GalleryImageItem)
 * shown side by side in a row of their own.
 */
public class GalleryItem extends TemplateItem {

    private final ArrayList<TemplateItem> items = new ArrayList<>();

    public GalleryItem() {
        super("item_gallery");
    }

    public GalleryItem(String templateId) {
        super(templateId);
    }

    public List<TemplateItem> getItems() {
        return items;
    }

    public void setItems(List<? extends TemplateItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }
}
