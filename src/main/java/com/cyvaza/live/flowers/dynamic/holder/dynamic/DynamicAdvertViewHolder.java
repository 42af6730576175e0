/*
 * Shows an advert row inside the post list. findViews gives the billboard an AdvertLoader and a
 * status listener. loadData first collapses the row, then asks the billboard to load the slot
 * named by the string key. The row expands only when the listener reports the advert shown, and
 * collapses again when loading fails or the advert is hidden.
 */
package com.cyvaza.live.flowers.dynamic.holder.dynamic;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.BillBoardLayout;
import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.BaseDynamicListFragment;

import flowers.advert.AdvertLoader;

public class DynamicAdvertViewHolder extends MageViewHolderForFragment<BaseDynamicListFragment, DynamicDataBean> {

    public static int LAYOUT_ID = R.layout.dynamic_item_advert;
    private BillBoardLayout mBillBoardLayout;

    public DynamicAdvertViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        mBillBoardLayout = (BillBoardLayout) findViewById(R.id.layout_billboard);
        mBillBoardLayout.setAdvertRequestPresenter(new AdvertLoader());
        mBillBoardLayout.setAdvertShowStatusListener(new BillBoardLayout.AdvertShowStatusListener() {
            @Override
            public void onAdvertShown() {
                mBillBoardLayout.setVisibility(View.VISIBLE);
                setItemViewVisibility(true);
            }

            @Override
            public void onAdvertFailed() {
                mBillBoardLayout.setVisibility(View.GONE);
                setItemViewVisibility(false);
            }

            @Override
            public void onAdvertHidden() {
                mBillBoardLayout.setVisibility(View.GONE);
                setItemViewVisibility(false);
            }

            @Override
            public void onAdvertChanged(boolean isSuccess) {

            }
        });
    }

    @Override
    public void loadData() {
        // The row starts collapsed, so no empty space shows until onAdvertShown expands it.
        setItemViewVisibility(false);
        mBillBoardLayout.loadFragment(getFragment(), "dynamic_huacong_01");
    }

    public void setItemViewVisibility(boolean visible) {
        // The item view must carry RecyclerView layout params for this cast. Collapsing sets GONE
        // plus a 0×0 size so the row takes no space; expanding restores match-parent width and
        // wrap-content height. setLayoutParams applies either change.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.width = 0;
            layoutParams.height = 0;
        }

        itemView.setLayoutParams(layoutParams);
    }
}
