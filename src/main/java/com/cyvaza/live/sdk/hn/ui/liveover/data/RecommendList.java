package com.cyvaza.live.sdk.hn.ui.liveover.data;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;

import java.util.List;

/** The users recommended on the live-over page: the grid's data source. */
public class RecommendList extends AbstractBuilder<RecommendUser, RecommendList> {

    /** Replaces the list with data (null empties it). */
    public void setData(List<RecommendUser> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }
}
