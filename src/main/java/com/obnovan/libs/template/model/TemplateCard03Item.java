package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_03: the half-width card of a room with the anchor's love-type line.
 */
public class TemplateCard03Item extends RoomTemplateItem {

    public TemplateCard03Item() {
        super("item_card_03");
    }

    public TemplateCard03Item(String templateId) {
        super(templateId);
    }
}
