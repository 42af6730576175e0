package com.obnovan.libs.template.model;

/**
 * The entry of template item_card_05: the full-width recommended room with its follow tag and title row.
 */
public class LiveRecommendData extends RoomTemplateItem {

    public LiveRecommendData() {
        super("item_card_05");
    }

    public LiveRecommendData(String templateId) {
        super(templateId);
    }
}
