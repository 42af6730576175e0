/*
 * Binds one seat row of the active selection dialog for a LiveUser, using the same layout as the
 * award rows but with the result text hidden. loadData sets the avatar and the number the same way
 * the award holder does and outlines the user marked as checked. It also attaches a click listener
 * that asks the owning dialog to move the selection to this row.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.BaseClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.HNSevenHeartbeatActiveSelectDialog;

public class HnSevenHeartBeatsSelectHolder extends MageViewHolderForFragment<HNSevenHeartbeatActiveSelectDialog, LiveUser> {

    /**
     * 布局id
     */
    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_heartbeats_active_select_item;

    /**
     * 组件
     */
    private CircleImageView hnSevenHeartSelectItemAvatar;
    private TextView hnSevenHeartSelectItemNum;
    private TextView hnSevenHeartSelectItemResult;

    public HnSevenHeartBeatsSelectHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {

        // This list shows only the avatar and the number, so the result label from the shared
        // layout is hidden on every bind.
        hnSevenHeartSelectItemResult.setVisibility(View.GONE);

        int resId = R.drawable.hn_live_ui_heart_beats_default_seat_icon;

        if (StringUtils.isEmpty(getData().getUserId())) {
            resId = R.drawable.hn_live_ui_heart_beats_default_seat_icon;
        } else {
            if ("m".equals(getData().getSex())) {
                // 男性头像
                resId = R.drawable.hn_live_normal_man_icon;
            } else if ("f".equals(getData().getSex())) {
                // 女性头像
                resId = R.drawable.hn_live_normal_female_icon;
            }
        }

        Glide
                .with(hnSevenHeartSelectItemAvatar)
                .load(getData().getAvatarUrl())
                .placeholder(resId)
                .error(resId)
                .into(hnSevenHeartSelectItemAvatar);

        hnSevenHeartSelectItemNum.setText(String.valueOf(getAdapterPosition() + 1));

        getItemView().setOnClickListener(onClickedListener);


        // A checked user gets a border of width 4 and the accent color on both the border and the
        // number. Unchecked rows drop the border to width 0 and reset the number to the dark text
        // color, so a recycled row keeps no stale highlight.
        if (getData().isCheckedInHeartBeats()) {
            hnSevenHeartSelectItemAvatar.setBorderWidth(4);
            hnSevenHeartSelectItemAvatar.setBorderColor(getColor(R.color.live_ui_base_color_715AF5));
            hnSevenHeartSelectItemNum.setTextColor(getColor(R.color.live_ui_base_color_715AF5));
        } else {
            hnSevenHeartSelectItemAvatar.setBorderWidth(0);

            hnSevenHeartSelectItemNum.setTextColor(getColor(R.color.live_ui_base_color_333333));
        }
    }

    @Override
    public void findViews() {
        hnSevenHeartSelectItemAvatar = (CircleImageView) findViewById(R.id.hn_seven_heart_select_item_avatar);
        hnSevenHeartSelectItemNum = (TextView) findViewById(R.id.hn_seven_heart_select_item_num);
        hnSevenHeartSelectItemResult = (TextView) findViewById(R.id.hn_seven_heart_select_item_result);
    }

    /**
     * 监听点击事件
     */
    private BaseClickListener onClickedListener = new BaseClickListener() {
        @Override
        public void onViewClicked(View v) {
            // Empty seats ignore clicks.
            if (StringUtils.isEmpty(getData().getUserId())) {
                return;
            }
            // The row's position goes to updateStage only when room info exists and the row's user
            // is not the current user, so clicking one's own seat does nothing.
            if (getFragment().getRoomInfo() != null
                    && !getFragment().getRoomInfo().isCurrentUser(getData().getUserId())
            ) {
                getFragment().updateStage(getAdapterPosition());
                return;
            }

        }
    };
}
