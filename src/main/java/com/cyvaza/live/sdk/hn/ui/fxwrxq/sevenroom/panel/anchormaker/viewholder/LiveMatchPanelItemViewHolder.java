/*
 * Handles queue rows of the link-mic panel by layout alone: findViews and loadData are empty, so
 * each row shows its layout unchanged whatever AnchorItem is bound.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.HNFxLiveMatchPanelBaseFragment;

/**
 * 连麦面板中，队列显示
 */
public class LiveMatchPanelItemViewHolder extends MageViewHolderForFragment<HNFxLiveMatchPanelBaseFragment, AnchorItem> {

    /**
     * A different layout from the three other holders in this package.
     */
    public final static int LAYOUT_ID = R.layout.live_hn_matchmaker_panel_item;

    public LiveMatchPanelItemViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void findViews() {

    }
}
