package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;

import java.util.List;

/**
 * The users of one list of the Fx mic-queue panel, page by page (page 1 is a refresh), for the
 * anchor anchorId; it is the list's data source.
 */
public class AnchorPanelAdapter extends AbstractBuilder<AnchorItem, AnchorPanelAdapter> {

    private String anchorId = "";
    private int page = 1;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId == null ? "" : anchorId;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public AnchorPanelAdapter setPage(int page) {
        this.page = page;
        return this;
    }

    /** The live list (the page shows it as it is). */
    public List<AnchorItem> getList() {
        return items;
    }

    public void addAll(List<AnchorItem> list) {
        if (list != null) addAll2(list);
    }

    /** The user of the list with that id, null when not listed. */
    public AnchorItem find(String userId) {
        if (userId == null) return null;
        for (AnchorItem item : items) {
            if (userId.equals(item.getUserId())) return item;
        }
        return null;
    }

    /** Back to an empty first page. */
    @Override
    public void reset() {
        super.reset();
        page = 1;
    }
}
