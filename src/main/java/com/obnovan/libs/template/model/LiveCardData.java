package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_04: the half-width live card with the guest and the link-mic row (also item_card_07).
 */
public class LiveCardData extends RoomTemplateItem {

    public LiveCardData() {
        super("item_card_04");
    }

    public LiveCardData(String templateId) {
        super(templateId);
    }
}
