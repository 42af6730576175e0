/*
 * Gift variant of the full non-3v row: it hides the middle fate and guard views and the right
 * state text, shows a gift count text and a gift image, and passes those two to subclass setters.
 * The inherited loadData runs the middle and right setters first, so the hiding overrides here
 * finish before setRightGiftNumTv and setRightGiftImg are called.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * Description 排行榜 礼物 VH
 */
public abstract class RankListGiftViewHolder<T1, T2> extends RankListRightLayoutViewHolder<T1, T2> {

    private TextView rightGiftNumTv;
    private ImageView rightGiftImg;

    public RankListGiftViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        rightGiftNumTv = (TextView) findViewById(R.id.live_ui_rank_list_gift_num_tv);
        rightGiftImg = (ImageView) findViewById(R.id.live_ui_rank_list_gift_img);
        // Visibility is forced once at lookup, so subclasses only fill content in their setters.
        rightGiftNumTv.setVisibility(View.VISIBLE);
        rightGiftImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        super.loadData();
        setRightGiftNumTv(rightGiftNumTv);
        setRightGiftImg(rightGiftImg);
    }

    @Override
    public void setMiddleFateValue(TextView middleFateValue) {
        middleFateValue.setVisibility(View.GONE);
    }

    @Override
    public void setMiddleGuardLinear(LinearLayout middleGuardLinear) {
        middleGuardLinear.setVisibility(View.GONE);
    }

    @Override
    public void setMiddleGuardTotalDuration(TextView middleGuardTotalDuration) {
        middleGuardTotalDuration.setVisibility(View.GONE);
    }

    @Override
    public void setMiddleGuardResidueDuration(TextView middleGuardResidueDuration) {
        middleGuardResidueDuration.setVisibility(View.GONE);
    }

    @Override
    public void setRightState(TextView rightState) {
        // INVISIBLE, not GONE, keeps the state text's space in the row while hiding it.
        rightState.setVisibility(View.INVISIBLE);
    }

    /**
     * Empty, so a click dispatched for the state text does nothing in this variant.
     */
    @Override
    public void onClickRightState(TextView rightState) {

    }

    public abstract void setRightGiftNumTv(TextView rightGiftNumTv);

    public abstract void setRightGiftImg(ImageView rightGiftImg);
}
