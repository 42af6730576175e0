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

    /** The location, under the name the HN banners use (position key). */
    public void setPositionKey(String positionKey) {
        setLocation(positionKey);
    }

    public String getPositionKey() {
        return location;
    }

    /** Closed by the user: the same flag as hidden. */
    public boolean isClosed() {
        return hidden;
    }

    public void setClosed(boolean closed) {
        this.hidden = closed;
    }

    /** Adds the adverts not kept yet (one entry per advert). */
    public synchronized void addAdverts(ArrayList<LiveUIAdvert> list) {
        if (list == null) return;
        for (LiveUIAdvert a : list) {
            if (a != null && !adverts.contains(a)) adverts.add(a);
        }
    }

    /** The same as clearCache, under the name the HN banners use. */
    public void clearAdverts() {
        clearCache();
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
