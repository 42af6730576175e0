/*
 * Root of the 3v rank row holders: like the non-3v base it makes the whole row a click target, but
 * it also drops clicks that arrive within 200 ms of the last accepted one.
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
public abstract class RankListBaseViewHolder3v<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.live_ui_base_adapter_ranklist_item_3_v;
    private long lastClickedTime = 0;
    private long interval = 200;

    public InterceptorManager interceptorManager = new InterceptorManager();

    public RankListBaseViewHolder3v(@NonNull Fragment context, @NonNull View itemView) {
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
        /**
         * 防止快速点击
         * */
        long currentTime = System.currentTimeMillis();
        // Example: a click accepted at 1000 and a next click at 1150 give 150, which is not above
        // 200, so the second is ignored and the stamp stays 1000; a click at 1201 passes. The
        // stamp moves for any view that passes the gap, even one that is not itemView.
        if (currentTime - lastClickedTime > interval) {
            lastClickedTime = currentTime;
            if (view == itemView) {
                onItemClickListener(view);
            }
        }
    }

    public abstract void onItemClickListener(View view);
}
