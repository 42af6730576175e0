/*
 * Splits a gift list into pages of eight and shows each page as a 4-column RecyclerView grid,
 * giving two rows per page. For GIFT the list comes from GiftSelector, otherwise from
 * GiftSelectionManager. The same source feeds getCount, so page count and page contents stay
 * consistent. Each page gets its own item adapter, tracked in itemAdapters while the page exists,
 * so notifyItemAdapters can redraw every visible page after a selection change.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.manager.GiftSelector;
import app.live.panel.gift.manager.GiftSelectionManager;

import java.util.ArrayList;
import java.util.List;

public class LibGiftPanelGiftListPagerAdapter extends PagerAdapter {

    public MageFragment fragment;

    private static final String logTag = LibGiftPanelGiftListPagerAdapter.class.getSimpleName();

    /**
     * Shared by getCount and getPageGifts; changing it alters both the page count and each page's
     * slice.
     */
    private int pageSize = 8;

    private GiftType giftType;

    private ArrayList<LibGiftPanelGiftItemAdapter> itemAdapters = new ArrayList<>();

    public LibGiftPanelGiftListPagerAdapter(MageFragment fragment, GiftType giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    /**
     * Page 1 of 11 gifts gives subList(8, 11); positions come from getCount, so the start index
     * stays within the list.
     */
    private List<GiftProp> getPageGifts(int position, List<GiftProp> gifts) {
        int endIndex = Math.min((position + 1) * pageSize, gifts.size());
        List<GiftProp> pageGifts = gifts.subList(position * pageSize, endIndex);

        return pageGifts;
    }

    public ArrayList<LibGiftPanelGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    /**
     * Called by item adapters after a tap so that both the newly and previously selected cells are
     * rebound.
     */
    public void notifyItemAdapters() {
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(logTag, "destroyItem  position-->" + position + "  type-->" + giftType.getLabel() + "  itemAdapters.size()-->" + itemAdapters.size());
        container.removeView((View) object);
        // Removing by adapter identity keeps itemAdapters limited to pages that are currently
        // instantiated.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
    }

    @Override
    public int getCount() {
        int size = 0;
        if (giftType == GiftType.GIFT) {
            // Ceiling division: 17 gifts give 2 + 1 = 3 pages, and 0 gifts give 0 pages.
            size = GiftSelector.getInstance().getGiftCount() / pageSize + (GiftSelector.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
            Log.d(logTag, "getCount  type-->" + giftType.getLabel() + "  size-->" + size);
            return size;
        }

        size = GiftSelectionManager.getInstance().getGiftCount() / pageSize + (GiftSelectionManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
        Log.d(logTag, "getCount  type-->" + giftType.getLabel() + "  size-->" + size);
        return size;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is built fresh, with an adapter over the current slice of the selected
        // source's list.
        RecyclerView giftsRecyclerView = new RecyclerView(fragment.getContext());
        giftsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), spanCount);

        giftsRecyclerView.setLayoutManager(layoutManager);

        LibGiftPanelGiftItemAdapter itemAdapter;
        if (GiftType.GIFT == giftType) {
            itemAdapter = new LibGiftPanelGiftItemAdapter(fragment, this, getPageGifts(position, GiftSelector.getInstance().getGiftList()), giftType);
        } else {
            itemAdapter = new LibGiftPanelGiftItemAdapter(fragment, this, getPageGifts(position, GiftSelectionManager.getInstance().getGiftList()), giftType);
        }


        giftsRecyclerView.setAdapter(itemAdapter);
        Log.d(logTag, "instantiateItem  type-->" + giftType.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
        // Adapters are appended here and removed again in destroyItem.
        itemAdapters.add(itemAdapter);

        container.addView(giftsRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return giftsRecyclerView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes a notifyDataSetChanged on the pager destroy and re-create every
        // page, so pages pick up changed gift lists.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // suffices.
        return view == object;
    }
}
