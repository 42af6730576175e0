/*
 * Binds a section header row, showing the title taken from the item's header.
 */
package com.cyvaza.courtship.hnlivelist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.courtship.hnlivelist.HNLiveBlindListFragmentOld;
import com.cyvaza.courtship.hnlivelist.model.RecreationListItem;
import com.cyvaza.live.sdk.hn.ui.R;

public class HNLiveRecreationTitleListViewHolder extends MageViewHolderForFragment<HNLiveBlindListFragmentOld, RecreationListItem> {
    public static final int LAYOUT_ID = R.layout.live_hn_blind_head_type_list_item;

    public HNLiveRecreationTitleListViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    TextView tvHnLiveHeadType;

    @Override
    public void loadData() {
        // The header's title is read directly, with no null check. Every item routed to this
        // holder must therefore carry a header, or the bind throws.
        tvHnLiveHeadType.setText(getData().getHeader().getTitle());
    }

    @Override
    public void findViews() {
        tvHnLiveHeadType = findViewById(R.id.hn_live_head_type);
    }

}
