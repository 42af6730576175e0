package com.cyvaza.live.sdk.base.ui.liveroom.manager;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of gifts shown in the gift panel and the one selected in it (GiftManager for the room's
 * gifts, BackpackGiftManager for the user's backpack).
 */
public abstract class GiftListManager {

    private final List<LiveRoomGiftBean> gifts = new ArrayList<>();
    private LiveRoomGiftBean selectedGift;
    private int selectedPosition = -1;

    /** Replaces the list; the selection is kept when the selected gift is still in it. */
    public synchronized void setGifts(Collection<? extends LiveRoomGiftBean> list) {
        gifts.clear();
        if (list != null) {
            for (LiveRoomGiftBean g : list) {
                if (g != null) {
                    gifts.add(g);
                }
            }
        }
        if (selectedGift != null && !gifts.contains(selectedGift)) {
            clearSelection();
        }
    }

    /** The gifts (the list itself: pages are views over it). */
    public synchronized List<LiveRoomGiftBean> getGifts() {
        return gifts;
    }

    public synchronized int getGiftCount() {
        return gifts.size();
    }

    public int getCount() {
        return getGiftCount();
    }

    public int size() {
        return getGiftCount();
    }

    public synchronized void clear() {
        gifts.clear();
        clearSelection();
    }

    public synchronized LiveRoomGiftBean getSelectedGift() {
        return selectedGift;
    }

    public synchronized void setSelectedGift(LiveRoomGiftBean gift) {
        this.selectedGift = gift;
    }

    public void selectGift(LiveRoomGiftBean gift) {
        setSelectedGift(gift);
    }

    /** Position of the selected gift on its panel page, -1 for none. */
    public synchronized int getSelectedPosition() {
        return selectedPosition;
    }

    public synchronized void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public synchronized void clearSelection() {
        selectedGift = null;
        selectedPosition = -1;
    }
}
