/*
 * Binds one row of a selection result list into the shared select-item layout. loadData picks a
 * placeholder from the seated user's id and sex, loads their avatar through Glide, and numbers the
 * row from its adapter position. It then writes either an unselected label or the picked seat
 * number.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenHeartBeatsFateAwardBean;

public class HnSevenHeartBeatsFateAwardHolder extends MageViewHolderForFragment<LiveRoomFragment, HNSevenHeartBeatsFateAwardBean> {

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

    public HnSevenHeartBeatsFateAwardHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {

        // The empty-seat icon stays for an empty user id or for a sex other than m or f. The
        // values m and f switch it to the man or woman icon.
        int resId = R.drawable.hn_live_ui_heart_beats_default_seat_icon;

        if (StringUtils.isEmpty(getData().getSubPusher().getUserId())) {
            resId = R.drawable.hn_live_ui_heart_beats_default_seat_icon;
        } else {
            if ("m".equals(getData().getSubPusher().getSex())) {
                // 男性头像
                resId = R.drawable.hn_live_normal_man_icon;
            } else if ("f".equals(getData().getSubPusher().getSex())) {
                // 女性头像
                resId = R.drawable.hn_live_normal_female_icon;
            }
        }

        // The chosen icon serves as both placeholder and error image, so a missing or failing
        // avatar URL still shows the role-based picture.
        Glide
                .with(hnSevenHeartSelectItemAvatar)
                .load(getData().getSubPusher().getAvatarUrl())
                .placeholder(resId)
                .error(resId)
                .into(hnSevenHeartSelectItemAvatar);
        // Rows are numbered from one, so adapter position 0 shows 1 and position 6 shows 7.
        hnSevenHeartSelectItemNum.setText(String.valueOf(getAdapterPosition() + 1));

        // Any of five signs of no choice shows the unselected label: a null darling, an empty or
        // -1 selected id, an empty or -1 darling id, or an index of -1. The seat number is shown
        // only when all five checks pass.
        if (null == getData().getDarling()) {
            hnSevenHeartSelectItemResult.setText("未选择");
        } else {
            if (StringUtils.isEmpty(getData().getSelectedId())) {
                hnSevenHeartSelectItemResult.setText("未选择");
            } else if ("-1".equals(getData().getSelectedId())) {
                hnSevenHeartSelectItemResult.setText("未选择");
            } else if (StringUtils.isEmpty(getData().getDarling().getUserId())) {
                hnSevenHeartSelectItemResult.setText("未选择");
            } else if ("-1".equals(getData().getDarling().getUserId())) {
                hnSevenHeartSelectItemResult.setText("未选择");
            } else if (-1 == getData().getSelectedIndex()) {
                hnSevenHeartSelectItemResult.setText("未选择");
            } else {
                // The index is zero-based, so a selectedIndex of 2 reads as seat 3.
                hnSevenHeartSelectItemResult.setText("选择" + (getData().getSelectedIndex() + 1) + "号");
            }
        }
    }

    @Override
    public void findViews() {
        hnSevenHeartSelectItemAvatar = (CircleImageView) findViewById(R.id.hn_seven_heart_select_item_avatar);
        hnSevenHeartSelectItemNum = (TextView) findViewById(R.id.hn_seven_heart_select_item_num);
        hnSevenHeartSelectItemResult = (TextView) findViewById(R.id.hn_seven_heart_select_item_result);
    }
}
