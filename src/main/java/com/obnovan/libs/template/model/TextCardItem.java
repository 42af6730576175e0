package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_02 of the HN SDK's live list: the half-width card of a room with its link-mic row.
 */
public class TextCardItem extends GalleryImageItem {

    public TextCardItem() {
        super("item_card_02");
    }

    public TextCardItem(String templateId) {
        super(templateId);
    }
}
