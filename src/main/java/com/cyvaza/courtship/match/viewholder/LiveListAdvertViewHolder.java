/*
 * Shows an advert billboard as a row in a fragment-hosted list and collapses the row when there is
 * nothing to display. findViews wires up the billboard and close button, sets the row's starting
 * visibility from the billboard's current adverts list and registers a status listener; loadData
 * then requests adverts for a fixed placement key. A load failure and the close button both ask a
 * hosting CSRobToChatFragment to remove this row by adapter position. With any other host, a
 * failure only hides the row and closing only reports the shown adverts.
 */
package com.cyvaza.courtship.match.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.fragment.woman.CSRobToChatFragment;
import com.cyvaza.live.sdk.base.ui.advert.LiveUIBaseBillBoardLayout;
import com.cyvaza.live.sdk.hn.ui.advert.LiveUIHNBillBoardLayout;

/**
 * 抢聊列表广告横幅
 */
public class LiveListAdvertViewHolder extends MageViewHolderForFragment<MageFragment, CSRobToChatBean> {

    public static final int LAYOUT_ID = R.layout.live_ui_jy_list_item_live_advert;

    private LiveUIHNBillBoardLayout billBoardLayout;
    private ImageView ivClose;


    public LiveListAdvertViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);

    }

    @Override
    public void loadData() {
        // The key selects which advert placement the billboard loads; results arrive through the
        // listener registered in findViews.
        billBoardLayout.loadAdvert(getFragment(), "match_1006_01");

    }

    @Override
    public void findViews() {
        billBoardLayout = findViewById(R.id.layout_billboard);
        ivClose = findViewById(R.id.iv_close);
        // Before any load, this reflects adverts the billboard already holds, so an empty
        // billboard starts collapsed instead of showing a blank row.
        if (billBoardLayout.adverts.size() > 0) {
            setVisibility(true, getItemView());
        } else {
            setVisibility(false, getItemView());
        }
        billBoardLayout.setAdvertShowStatusListener(new LiveUIBaseBillBoardLayout.AdvertStatusListener() {
            @Override
            public void onLoadFailed() {
                getItemView().setVisibility(View.GONE);
                if (getFragment() instanceof CSRobToChatFragment){
                    ((CSRobToChatFragment)getFragment()).removeItem(getAdapterPosition());
                }
            }

            @Override
            public void onShowChanged(boolean show) {

            }

            @Override
            public void onShown() {
                // Visibility follows the adverts list again, so a shown event with no adverts
                // still leaves the row collapsed.
                if (billBoardLayout.adverts.size() > 0) {
                    setVisibility(true, getItemView());
                } else {
                    setVisibility(false, getItemView());
                }
            }

            // Unlike setVisibility(false), this only sets GONE and keeps the row's layout params
            // as they were.
            @Override
            public void onHidden() {
                // 隐藏条目
                getItemView().setVisibility(View.GONE);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragment() instanceof CSRobToChatFragment){
                    ((CSRobToChatFragment)getFragment()).removeItem(getAdapterPosition());
                }
                // Shown adverts are reported after the removal request, whether or not the host is
                // a CSRobToChatFragment.
                billBoardLayout.reportShownAdverts();
            }
        });

    }


    /**
     * Hiding sets GONE and also zeroes width and height so the row takes no space in the
     * RecyclerView; showing restores wrap-content height and full width. The item view must carry
     * RecyclerView.LayoutParams, as views attached to a RecyclerView do.
     */
    public void setVisibility(boolean visibility, View itemView) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // Setting the params again requests a new layout, so the size change takes effect.
        itemView.setLayoutParams(layoutParams);
    }
}
