/*
 * Binds a LiveUser into a selectable row of the heartbeat select dialog: an avatar with a
 * sex-based fallback, a one-based row number, and a highlighted border when the user is checked. A
 * click on a row whose user is not seated asks the dialog to update its stage for that row's
 * adapter position. The dialog, not this holder, owns the selection.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.BaseCache;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.HNSevenHeartbeatActiveSelectDialog;

/**
 * 选择
 */
public class HnSevenHeartBeatsSelectHolder extends MageViewHolderForFragment<HNSevenHeartbeatActiveSelectDialog, LiveUser> {

    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_heartbeats_active_select_item;
    private CircleImageView hnSevenHeartSelectItemAvatar;
    private TextView hnSevenHeartSelectItemNum;
    private TextView hnSevenHeartSelectItemResult;


    public HnSevenHeartBeatsSelectHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }

    @Override
    public void findViews() {
        hnSevenHeartSelectItemAvatar = (CircleImageView) findViewById(R.id.hn_seven_heart_select_item_avatar);
        hnSevenHeartSelectItemNum = (TextView) findViewById(R.id.hn_seven_heart_select_item_num);
        hnSevenHeartSelectItemResult = (TextView) findViewById(R.id.hn_seven_heart_select_item_result);
    }

    @Override
    public void loadData() {

        // Hidden on every bind, since this list shows no result text even though the shared layout
        // has the view.
        hnSevenHeartSelectItemResult.setVisibility(View.GONE);

        // Same fallback rule as the result row: an empty userId gives the seat icon, "m" or "f"
        // gives the matching icon, and anything else gives the seat icon.
        int defDrawable;
        if (StringUtils.isEmpty(getData().getUserId())) {
            defDrawable = R.drawable.hn_live_ui_heart_beats_default_seat_icon;
        } else {
            if ("m".equals(getData().getSex())) {
                defDrawable = R.drawable.hn_live_normal_man_icon;
            } else if ("f".equals(getData().getSex())) {
                defDrawable = R.drawable.hn_live_normal_female_icon;

            } else {
                defDrawable = R.drawable.hn_live_ui_heart_beats_default_seat_icon;

            }
        }
        Glide.with(hnSevenHeartSelectItemAvatar)
                .load(getData().getAvatarUrl())
                .placeholder(defDrawable)
                .error(defDrawable)
                .into(hnSevenHeartSelectItemAvatar);

        // 展示当前序号
        hnSevenHeartSelectItemNum.setText(String.valueOf(getAdapterPosition() + 1));


        // The listener is one field instance reused across binds; it reads getData() at click
        // time, so it acts on the bean bound last.
        getItemView().setOnClickListener(onClickedListener);

        // 选中时高亮头像边框和序号
        if (getData().isCheckedInHeartBeats()) {
            // Checked rows get a border of width 4 and the number in the same color. Unchecked
            // rows set the width back to 0 and the number to the base color, so each bind
            // overwrites the previous look.
            hnSevenHeartSelectItemAvatar.setBorderWidth(4);
            hnSevenHeartSelectItemAvatar.setBorderColor(getColor(R.color.live_ui_hn_color_94673D));

            hnSevenHeartSelectItemNum.setTextColor(getColor(R.color.live_ui_hn_color_94673D));
        } else {
            hnSevenHeartSelectItemAvatar.setBorderWidth(0);

            hnSevenHeartSelectItemNum.setTextColor(getColor(R.color.live_ui_base_color_333333));
        }
    }

    private BaseCache onClickedListener = new BaseCache() {
        @Override
        public void onViewClicked(View v) {

            // Rows with no user ignore clicks.
            if (StringUtils.isEmpty(getData().getUserId())) {
                return;
            }

            // Nothing happens when the dialog has no live room or when the user is already seated.
            if (getFragment().getLiveRoom() != null) {
                if (!getFragment().getLiveRoom().isUserSeated(getData().getUserId())) {

                    getFragment().updateStage(getAdapterPosition());

                }
            }
        }
    };
}
