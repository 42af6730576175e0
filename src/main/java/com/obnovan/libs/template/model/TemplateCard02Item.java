package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_02: the half-width card of a blind-date room with its linked users.
 */
public class TemplateCard02Item extends RoomTemplateItem {

    public TemplateCard02Item() {
        super("item_card_02");
    }

    public TemplateCard02Item(String templateId) {
        super(templateId);
    }
}
