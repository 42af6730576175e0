/*
 * Root of the non-3v rank row holders: it makes the whole row clickable and forwards row clicks to
 * onItemClickListener, while subclasses extend findViews, loadData and onClick by calling super
 * first.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.InterceptorManager;

/**
 * Description 排行榜单行
 */
public abstract class RankListBaseViewHolder<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.live_ui_base_adapter_ranklist_item;
    public InterceptorManager interceptorManager = new InterceptorManager();

    public RankListBaseViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void loadData() {
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Subclasses pass clicks on their own child views through here via super.onClick, so this
        // identity check keeps those clicks out of the row callback.
        if (view == itemView) {
            onItemClickListener(view);
        }
    }

    public abstract void onItemClickListener(View view);
}
