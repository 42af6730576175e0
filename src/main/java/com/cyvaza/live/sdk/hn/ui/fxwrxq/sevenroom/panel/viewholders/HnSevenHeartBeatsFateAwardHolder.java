/*
 * Binds one HNSevenHeartBeatsFateAwardBean into a result row: the seated user's avatar, the row
 * number, and the text for whom they chose. The row number comes from the adapter position, so it
 * follows list order rather than any field of the bean.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders;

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
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenHeartBeatsFateAwardBean;

/**
 * 结果
 */
public class HnSevenHeartBeatsFateAwardHolder extends MageViewHolderForFragment<LiveRoomFragment, HNSevenHeartBeatsFateAwardBean> {

    /**
     * Shares the select item layout with HnSevenHeartBeatsSelectHolder, so both bind the same
     * three view ids.
     */
    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_heartbeats_active_select_item;
    private CircleImageView hnSevenHeartSelectItemAvatar;
    private TextView hnSevenHeartSelectItemNum;
    private TextView hnSevenHeartSelectItemResult;


    public HnSevenHeartBeatsFateAwardHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }

    @Override
    public void findViews() {
        // loadData writes to these three fields, so findViews must have filled them before a bind.
        hnSevenHeartSelectItemAvatar = (CircleImageView) findViewById(R.id.hn_seven_heart_select_item_avatar);
        hnSevenHeartSelectItemNum = (TextView) findViewById(R.id.hn_seven_heart_select_item_num);
        hnSevenHeartSelectItemResult = (TextView) findViewById(R.id.hn_seven_heart_select_item_result);
    }

    @Override
    public void loadData() {
        // Fallback drawable for Glide, used both while loading and on error. An empty userId gives
        // the default seat icon, sex "m" or "f" gives the matching icon, and any other sex gives
        // the default seat icon.
        int defDrawable;
        if (StringUtils.isEmpty(getData().getSubPusherInfo().getUserId())) {
            defDrawable = R.drawable.hn_live_ui_heart_beats_default_seat_icon;
        } else {
            if ("m".equals(getData().getSubPusherInfo().getSex())) {
                defDrawable = R.drawable.hn_live_normal_man_icon;
            } else if ("f".equals(getData().getSubPusherInfo().getSex())) {
                defDrawable = R.drawable.hn_live_normal_female_icon;

            } else {
                defDrawable = R.drawable.hn_live_ui_heart_beats_default_seat_icon;

            }
        }
        // A null or failing avatar URL leaves the fallback drawable in place.
        Glide.with(hnSevenHeartSelectItemAvatar)
                .load(getData().getSubPusherInfo().getAvatarUrl())
                .placeholder(defDrawable)
                .error(defDrawable)
                .into(hnSevenHeartSelectItemAvatar);

        // 展示当前序号
        hnSevenHeartSelectItemNum.setText(String.valueOf(getAdapterPosition() + 1));
        // Any failed check shows "未选择". A choice shows only when darlingInfo is non-null,
        // selectedSeat is neither empty nor "-1", the darling userId is neither empty nor "-1",
        // and selectedIndex is not -1. The index is zero-based, so selectedIndex 4 shows "选择5号".
        if (getData().getDarlingInfo() == null) {
            hnSevenHeartSelectItemResult.setText("未选择");

        } else {
            if (StringUtils.isEmpty(getData().getSelectedSeat())) {
                hnSevenHeartSelectItemResult.setText("未选择");

            } else if ("-1".equals(getData().getSelectedSeat())) {
                hnSevenHeartSelectItemResult.setText("未选择");

            } else if (StringUtils.isEmpty(getData().getDarlingInfo().getUserId())) {
                hnSevenHeartSelectItemResult.setText("未选择");

            } else if ("-1".equals(getData().getDarlingInfo().getUserId())) {
                hnSevenHeartSelectItemResult.setText("未选择");

            } else if (-1 == getData().getSelectedIndex()) {
                hnSevenHeartSelectItemResult.setText("未选择");

            } else {

                // 展示 选择结果
                hnSevenHeartSelectItemResult.setText("选择" + (getData().getSelectedIndex() + 1) + "号");
            }
        }

    }
}
