package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_03 of the HN SDK's live list: the card of a room with its pusher's introduction and the room's mode.
 */
public class ImageCardItem extends GalleryImageItem {

    public ImageCardItem() {
        super("item_card_03");
    }

    public ImageCardItem(String templateId) {
        super(templateId);
    }
}
