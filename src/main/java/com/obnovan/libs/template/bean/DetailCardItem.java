package com.obnovan.libs.template.bean;

/**
 * The HN SDK list's item_card_04 card (and, with template id item_card_07, its blind-date card):
 * the room, its pusher, the top guest and the link-mic row.
 */
public class DetailCardItem extends com.obnovan.libs.template.model.DetailCardItem {

    public DetailCardItem() {
        super("item_card_04");
    }

    public DetailCardItem(String templateId) {
        super(templateId);
    }
}
