/*
 * Adds the left block of a non-3v rank row: a clickable container, an avatar, a ranking image and
 * a living text. findViews looks them up after the base, and loadData hands each to an abstract
 * setter after the base registers the row click. onClick lets the base handle row clicks before
 * checking for the container.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.sdk.base.ui.R;

public abstract class RankListLeftLayoutViewHolder<T1, T2> extends RankListBaseViewHolder<T1, T2> {

    /**
     * These stay null until findViews runs, so loadData needs findViews to have run first.
     */
    private RelativeLayout leftRelat;
    private CircleImageView leftUserAvatar;
    private ImageView leftUserRanking;
    private TextView leftUserliving;

    public RankListLeftLayoutViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        leftRelat = (RelativeLayout) findViewById(R.id.live_ui_ranklist_left_relat);
        leftUserAvatar = (CircleImageView) findViewById(R.id.live_ui_ranklist_useravatar);
        leftUserRanking = (ImageView) findViewById(R.id.live_ui_ranklist_user_ranking);
        leftUserliving = (TextView) findViewById(R.id.live_ui_ranklist_living);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The container gets its own listener, so its taps arrive with leftRelat as the view and
        // go to onClickLeftRelat rather than the row callback.
        leftRelat.setOnClickListener(this);
        setLeftRelat(leftRelat);
        setLeftUserHeadImg(leftUserAvatar);
        setLeftUserRanking(leftUserRanking);
        setleftUserLiving(leftUserliving);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == leftRelat) {
            onClickLeftRelat(leftRelat);
        }
    }

    public abstract void setLeftRelat(RelativeLayout leftRelat);

    public abstract void setLeftUserHeadImg(CircleImageView leftUserAvatar);

    public abstract void setLeftUserRanking(ImageView leftUserRanking);

    public abstract void setleftUserLiving(TextView leftUserliving);

    public abstract void onClickLeftRelat(RelativeLayout leftRelat);
}
