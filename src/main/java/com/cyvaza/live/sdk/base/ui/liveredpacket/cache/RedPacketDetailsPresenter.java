package com.cyvaza.live.sdk.base.ui.liveredpacket.cache;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.base.ui.liveredpacket.model.PacketDetailsData;

import java.util.List;

/**
 * The claim details of the red packet shown (one shared instance): the rows loaded so far (the details list's
 * data source), the page to ask for next and whether the server has more pages.
 */
public class RedPacketDetailsPresenter extends AbstractBuilder<PacketDetailsData.PacketDetailsItem, RedPacketDetailsPresenter> {

    private static RedPacketDetailsPresenter instance;

    private boolean hasMore = true;

    public static synchronized RedPacketDetailsPresenter getInstance() {
        if (instance == null) {
            instance = new RedPacketDetailsPresenter();
        }
        return instance;
    }

    public List<PacketDetailsData.PacketDetailsItem> getList() {
        return items;
    }

    public void clearList() {
        items.clear();
    }

    /** Back to the first state: more pages may come. */
    public void resetState() {
        hasMore = true;
    }

    /** The page the next request asks for. */
    public void setStartPage(int page) {
        setPage(page);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Whether the server said more pages follow the one just loaded. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
