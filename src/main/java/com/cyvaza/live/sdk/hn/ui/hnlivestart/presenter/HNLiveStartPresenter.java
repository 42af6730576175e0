package com.cyvaza.live.sdk.hn.ui.hnlivestart.presenter;

import com.cyvaza.live.sdk.base.ui.livestart.presenter.LiveStartPresenter;
import com.cyvaza.live.sdk.base.ui.livestart.view.LiveStartInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the HN anchor's live from the start page (LiveStartPresenter's request): the room title,
 * the order made for the live, and the room type chosen in the start dialog (streamParams: 4 the
 * matchmaker room, 2 the single room, 6 the seven-person room).
 */
public class HNLiveStartPresenter extends LiveStartPresenter {

    public HNLiveStartPresenter(LiveStartInterface view) {
        super(view);
    }

    public void createLive(String title, String orderCode, String streamParams) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("title", title);
        params.put("orderCode", orderCode);
        params.put("liveType", streamParams);
        createLive(params);
    }
}
