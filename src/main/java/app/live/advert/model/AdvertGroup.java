/*
 * Holds one advert slot's data: its slot and key strings, a lazily created list of adverts, and
 * loading and loaded flags that callers set and read but this class never changes on its own.
 */
package app.live.advert.model;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import java.util.ArrayList;

/**
 * 一个广告框的model类
 */
public class AdvertGroup {

    /**
     * slot标识
     */
    private String slot;
    /**
     * 广告框的key
     */
    private String key;
    /**
     * 广告框中的广告列表
     */
    private ArrayList<AdvertBean> adverts;
    private boolean isLoading = false;
    private boolean isLoaded = false;

    /**
     * The list is created on first use, so getAdverts returns null until add, addAll or replaceAll
     * runs.
     */
    public void add(AdvertBean bean) {
        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        adverts.add(bean);
    }

    public void addAll(ArrayList<AdvertBean> beans) {
        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        adverts.addAll(beans);
    }

    public void clear() {
        if (adverts != null) {
            adverts.clear();
        }
    }

    /**
     * Empties the list in place and appends the new beans, so a list reference taken earlier from
     * getAdverts sees the new contents.
     */
    public void replaceAll(ArrayList<AdvertBean> beans) {
        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        clear();
        addAll(beans);
    }

    public int size() {
        // A list never created counts as zero, which also makes hasAdverts false.
        return adverts == null ? 0 : adverts.size();
    }

    public ArrayList<AdvertBean> getAdverts() {
        return adverts;
    }

    public String getKey() {
        return key;
    }

    public String getSlot() {
        return slot;
    }

    public boolean hasAdverts() {
        return size() > 0;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }
}
