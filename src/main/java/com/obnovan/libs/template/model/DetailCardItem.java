package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_04 of the HN SDK's live list: the half-width live card with the link-mic row (also item_card_07, the blind-date card).
 */
public class DetailCardItem extends GalleryImageItem {

    public DetailCardItem() {
        super("item_card_04");
    }

    public DetailCardItem(String templateId) {
        super(templateId);
    }
}
