/*
 * Fills one row of the red-packet details list from a PacketDetailsItem: the user's avatar and
 * nickname, a best-luck tag, and the gift's icon, name and count. findViews looks up the row's
 * views into fields that loadData then sets, so findViews has to run first.
 */
package com.cyvaza.live.sdk.base.ui.liveredpacket.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveredpacket.model.PacketDetailsData;

public class LiveRedPacketDetailsViewHolder extends MageViewHolderForFragment<Fragment, PacketDetailsData.PacketDetailsItem> {

    /**
     * The row layout that findViews looks up its five views in.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_base_red_packet_details_item;

    // 头像
    private RoundedImageView liveUiRedPacketDetailsItemAvatar;

    // 昵称
    private TextView liveUiRedPacketDetailsItemNickname;

    // 最佳手气
    private TextView liveUiRedPacketDetailsItemBestLuck;

    // 礼物名称
    private TextView liveUiRedPacketDetailsItemGiftName;

    // 礼物图标
    private ImageView liveUiRedPacketDetailsItemGiftIcon;

    public LiveRedPacketDetailsViewHolder(@NonNull Fragment mPage, @NonNull View itemView) {
        super(mPage, itemView);
    }

    /**
     * The avatar falls back to the default avatar while loading and on failure, but the gift icon
     * has no fallback. The gift line joins name and count with no space before the x, so name Rose
     * with count 3 shows "Rosex 3".
     */
    @Override
    public void loadData() {

        // 头像
        Glide.with(getFragment())
                .load(getData().getUser().getAvatarUrl())
                .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                .error(R.drawable.live_ui_base_icon_default_avatar)
                .centerCrop()
                .into(liveUiRedPacketDetailsItemAvatar);

        // 最佳手气
        if (getData().getBestLuck() == 1) {
            // Only bestLuck equal to 1 shows the tag; every other value hides it with GONE, so it
            // takes no room in the row.
            liveUiRedPacketDetailsItemBestLuck.setVisibility(View.VISIBLE);
        } else {
            liveUiRedPacketDetailsItemBestLuck.setVisibility(View.GONE);
        }

        // 昵称
        liveUiRedPacketDetailsItemNickname.setText(getData().getUser().getNickname());

        // 礼物图标
        Glide.with(getFragment())
                .load(getData().getGift().getIconUrl())
                .centerCrop()
                .into(liveUiRedPacketDetailsItemGiftIcon);

        // 礼物名称
        liveUiRedPacketDetailsItemGiftName.setText(getData().getGift().getName() + "x " + getData().getGift().getCount());

    }

    @Override
    public void findViews() {
        // The casts rely on the layout declaring these ids with these view types.
        liveUiRedPacketDetailsItemAvatar = (RoundedImageView) findViewById(R.id.live_ui_red_packet_details_item_avatar);
        liveUiRedPacketDetailsItemNickname = (TextView) findViewById(R.id.live_ui_red_packet_details_item_nickname);
        liveUiRedPacketDetailsItemBestLuck = (TextView) findViewById(R.id.live_ui_red_packet_details_item_best_luck);
        liveUiRedPacketDetailsItemGiftName = (TextView) findViewById(R.id.live_ui_red_packet_details_item_gift_name);
        liveUiRedPacketDetailsItemGiftIcon = (ImageView) findViewById(R.id.live_ui_red_packet_details_item_gift_icon);
    }

}
