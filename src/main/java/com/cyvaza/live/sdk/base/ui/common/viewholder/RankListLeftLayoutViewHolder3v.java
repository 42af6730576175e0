/*
 * Left block of a 3v rank row, built on the throttled 3v base: it finds the container, avatar,
 * ranking image and a living container by their 3v layout ids. It binds each through an abstract
 * setter and makes the container clickable.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * Description 排行榜单行
 */
public abstract class RankListLeftLayoutViewHolder3v<T1, T2> extends RankListBaseViewHolder3v<T1, T2> {

    /**
     * Null until findViews runs; loadData dereferences leftRelat, so findViews must run first.
     */
    private RelativeLayout leftRelat;
    private CircleImageView leftUserAvatar;
    private ImageView leftUserRanking;
    private LinearLayout leftUserliving;

    public RankListLeftLayoutViewHolder3v(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        leftRelat = (RelativeLayout) findViewById(R.id.live_ui_ranklist_left_relat_3v);
        leftUserAvatar = (CircleImageView) findViewById(R.id.live_ui_ranklist_useravatar_3v);
        leftUserRanking = (ImageView) findViewById(R.id.live_ui_ranklist_user_ranking_3v);
        leftUserliving = (LinearLayout) findViewById(R.id.live_ui_ranklist_living_3v);
    }

    @Override
    public void loadData() {
        super.loadData();
        leftRelat.setOnClickListener(this);
        setLeftRelat(leftRelat);
        setLeftUserHeadImg(leftUserAvatar);
        setLeftUserRanking(leftUserRanking);
        setLeftUserLiving(leftUserliving);
    }

    @Override
    public void onClick(View view) {
        // The 200 ms gap in super.onClick gates only the row callback; the container check below
        // runs on every click, though a container click that passes the gap still moves the shared
        // timestamp.
        super.onClick(view);
        if (view == leftRelat) {
            onClickLeftRelat(leftRelat);
        }
    }

    public abstract void setLeftRelat(RelativeLayout leftRelat);

    public abstract void setLeftUserHeadImg(CircleImageView leftUserAvatar);

    public abstract void setLeftUserRanking(ImageView leftUserRanking);

    public abstract void setLeftUserLiving(LinearLayout leftUserliving);

    public abstract void onClickLeftRelat(RelativeLayout leftRelat);
}
