/*
 * Shows a fixed empty-state row for the follow section of the list; it binds no data and holds no
 * view references.
 */
package com.cyvaza.courtship.hnlivelist.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragmentOld;
import com.cyvaza.courtship.hnlivelist.model.RecreationListItem;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 盲盒列表item关注 空状态
 */
public class HNLiveRecreationFocusEmptyViewHolder extends MageViewHolderForFragment<HNLiveBlindListFragmentOld, RecreationListItem> {
    public static final int LAYOUT_ID = R.layout.live_hn_recreation_focus_empty_item;

    public HNLiveRecreationFocusEmptyViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    /**
     * The layout carries all of its own content, so neither loadData nor findViews has any work to
     * do.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void findViews() {

    }

}
