package com.obnovan.libs.template.model;

/**
 * One entry of a templated list: which template shows it (its template id, e.g. "item_card_02",
 * "item_gallery", "item_adv_01"). The list's adapter picks the view holder by this id, and the grid
 * gives the entry its width by it.
 */
public class TemplateItem {

    private String templateId;

    private String templateType;

    public TemplateItem() {
    }

    public TemplateItem(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * The template the entry is of; unless set apart, the same as the template id.
     */
    public String getTemplateType() {
        return templateType != null ? templateType : templateId;
    }

    /** The same as getTemplateType, under the name the SDK's list uses. */
    public String getType() {
        return getTemplateType();
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
