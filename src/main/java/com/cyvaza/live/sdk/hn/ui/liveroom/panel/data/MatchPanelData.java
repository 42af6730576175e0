package com.cyvaza.live.sdk.hn.ui.liveroom.panel.data;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;

import java.util.List;

/**
 * The users of one list of the matchmaker panel, page by page (page 1 is a refresh), for the
 * anchor anchorId; it is the list's data source.
 */
public class MatchPanelData extends AbstractBuilder<LiveMatchPanelItemData, MatchPanelData> {

    private String anchorId;
    private int page = 1;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public int getPage() {
        return page;
    }

    public MatchPanelData setPage(int page) {
        this.page = page;
        return this;
    }

    public List<LiveMatchPanelItemData> getDataList() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List<LiveMatchPanelItemData> list) {
        addAll2(list);
    }

    /** Back to an empty first page. */
    @Override
    public void reset() {
        super.reset();
        page = 1;
    }
}
