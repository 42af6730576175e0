/*
 * Row holder for the empty state of the detail comment list. It exposes LAYOUT_ID, and both
 * findViews and loadData are empty, so the row shows its layout as inflated whatever the bound
 * DynamicDataBean holds.
 */
package com.cyvaza.live.flowers.dynamic.holder.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;

public class DetailCommentEmptyViewHolder extends MageViewHolderForFragment<DynamicDetailFragment,
        DynamicDataBean>
{

    public DetailCommentEmptyViewHolder(@NonNull Fragment activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    public static int LAYOUT_ID = R.layout.item_dynamic_detail_empty;

    @Override
    public void findViews()
    {

    }

    @Override
    public void loadData()
    {

    }
}
