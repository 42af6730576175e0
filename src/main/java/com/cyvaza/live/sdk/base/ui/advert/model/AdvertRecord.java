package com.cyvaza.live.sdk.base.ui.advert.model;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

import java.util.ArrayList;

/**
 * What the app keeps about one ad location while it runs (AdvertCacheManager): the adverts last
 * shown there, whether the location is hidden (its request failed), whether the next load must
 * ask again (refresh), and the extra information sent with its request.
 */
public class AdvertRecord {

    private String location = "";
    private final ArrayList<LiveUIAdvert> adverts = new ArrayList<>();
    private boolean hidden;
    private boolean refresh;
    private String extra = "";

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location == null ? "" : location;
    }

    public synchronized void cacheAdverts(ArrayList<LiveUIAdvert> list) {
        adverts.clear();
        if (list != null) adverts.addAll(list);
    }

    /** A copy of the adverts kept. */
    public synchronized ArrayList<LiveUIAdvert> getAdverts() {
        return new ArrayList<>(adverts);
    }

    public synchronized boolean hasCache() {
        return !adverts.isEmpty();
    }

    public synchronized void clearCache() {
        adverts.clear();
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }
}
