/*
 * Binds one LiveMatchPanelItemData entry to a row shown inside an HNLiveMatchPanelBaseFragment,
 * using the layout in LAYOUT_ID. The base holder class supplies the fragment and data access.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.fragment.HNLiveMatchPanelBaseFragment;

/**
 * 月老面板item
 */

public class LiveMatchPanelItemViewHolder extends MageViewHolderForFragment<HNLiveMatchPanelBaseFragment,LiveMatchPanelItemData> {
    /**
     * Layout resource for this row, public so code outside the holder can refer to it.
     */
    public static final int LAYOUT_ID = R.layout.live_hn_matchmaker_panel_item;



    /**
     * Passes the host fragment and the row view unchanged to the base holder.
     */
    public LiveMatchPanelItemViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {


    }

    @Override
    public void loadData() {




    }
}
