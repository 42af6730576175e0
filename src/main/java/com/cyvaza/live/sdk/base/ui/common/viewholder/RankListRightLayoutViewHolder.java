/*
 * Adds the right block of a non-3v rank row: a state text that is found after the middle block,
 * made clickable, handed to setRightState and routed to onClickRightState when tapped;
 * getRightState exposes it to subclasses.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;

public abstract class RankListRightLayoutViewHolder<T1, T2> extends RankListMiddleLayoutViewHolder<T1, T2> {

    private TextView rightState;

    public RankListRightLayoutViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        rightState = (TextView) findViewById(R.id.live_ui_ranklist_state);
    }

    @Override
    public void loadData() {
        super.loadData();
        rightState.setOnClickListener(this);
        setRightState(rightState);
    }

    @Override
    public void onClick(View view) {
        // super runs first, so row and container clicks are still dispatched; the state text then
        // matches only this check.
        super.onClick(view);
        if (view == rightState) {
            onClickRightState(rightState);
        }
    }

    public TextView getRightState() {
        return rightState;
    }

    public abstract void setRightState(TextView rightState);

    public abstract void onClickRightState(TextView rightState);
}
