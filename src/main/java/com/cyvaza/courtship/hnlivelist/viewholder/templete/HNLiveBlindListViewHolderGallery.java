/*
 * Binds a gallery template group as a horizontal strip of cards that snaps into place. On each
 * bind, setItemRecyclerview01 copies the group's items into a new ListCache. It then builds an
 * adapter that maps every item to HNLiveBlindListViewHolderItemCard02. Finally it installs that
 * adapter, with a horizontal layout manager, on the holder's inner RecyclerView.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeResolver;

import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragment;
import com.cyvaza.courtship.hnlivelist.cache.ListCache;
import com.obnovan.libs.template.model.TemplateGroup;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemGalleryForFragment;
import com.obnovan.libs.template.widget.StartSnapHelper;

/**
 * 画廊模板
 */
public class HNLiveBlindListViewHolderGallery
        extends ViewHolderTemplateItemGalleryForFragment<HNLiveBlindListFragment, TemplateGroup> {


    public HNLiveBlindListViewHolderGallery(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * Each bind fills a ListCache of its own with this group's items, so every gallery's adapter
     * reads its own cards.
     */
    @Override
    public void setItemRecyclerview01(RecyclerView recyclerView) {

        ListCache listCache = new ListCache();
        listCache.clear();
        listCache.addAll(getData().getItems());


        // The resolver returns 0 for every type, and only view type 0 is bound, so every item in
        // the group renders as a Card02.
        AdapterForFragment adapterForFragment = AdapterBuilder.forFragment(getFragment(), new ViewTypeResolver() {
            @Override
            public int getViewType(int type) {
                return 0;
            }
        })
                .bind(0, HNLiveBlindListViewHolderItemCard02.class)
                .setDataSource(listCache).build();

        // The layout manager and adapter are replaced on every bind, so a recycled holder never
        // shows a previous group's cards.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragment().getContext(), RecyclerView.HORIZONTAL, false);
        getItemRecyclerview01().setLayoutManager(linearLayoutManager);
        getItemRecyclerview01().setAdapter(adapterForFragment);

        try {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener
            // is already set. Checking for null first means a rebind of the same RecyclerView
            // keeps the helper attached on the first bind.
            if (getItemRecyclerview01().getOnFlingListener() == null) {
                StartSnapHelper linearSnapHelper = new StartSnapHelper();
                linearSnapHelper.attachToRecyclerView(getItemRecyclerview01());
            }
        } catch (Exception e) {
        }


        // Forces the strip to redraw fully from the newly filled cache.
        getItemRecyclerview01().getAdapter().notifyDataSetChanged();

    }

    @Override
    protected void setSkinScheme() {
        // Only delegates to the base template's skin handling.
        super.setSkinScheme();
    }


}
