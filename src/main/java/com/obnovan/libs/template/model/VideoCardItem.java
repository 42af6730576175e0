package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_05 of the HN SDK's live list: the full-width card of a recommended room.
 */
public class VideoCardItem extends GalleryImageItem {

    public VideoCardItem() {
        super("item_card_05");
    }

    public VideoCardItem(String templateId) {
        super(templateId);
    }
}
