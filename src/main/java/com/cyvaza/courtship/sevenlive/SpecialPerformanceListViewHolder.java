/*
 * Binds one SpecialPerformanceItem to a list row: cover image, description, location, host name,
 * online count and a row of seat avatars. findViews caches the child views and wires a click on
 * the row container. The click routes to "LSDKFxSevenLiveRoom" with the room id, channel "9", the
 * anchor uid and the tag id. loadData rebuilds the avatar row on every bind and pads it to six
 * with default images.
 */
package com.cyvaza.courtship.sevenlive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.OnViewClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.route.RouterBuilder;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.live.R;

/**
 * 七星专场空降列表  viewholder
 */
public class SpecialPerformanceListViewHolder extends MageViewHolderForFragment<SpecialPerformanceListFragment, SpecialPerformanceItem> {

    // 列表项布局
    public static int LAYOUT_ID = R.layout.cs_special_performance_list_item_layout;

    /**
     * View references cached once in findViews and reused on every bind of this recycled holder.
     */
    private RelativeLayout mItemContainer;
    private ImageView mItemBg;
    private TextView mOnlineNum;
    private TextView mLocation;
    private LinearLayout mSeatContainer;
    private TextView mCompere;
    private TextView mTvDesc;

    public SpecialPerformanceListViewHolder(@NonNull Fragment ownerFragment, @NonNull View convertView) {
        super(ownerFragment, convertView);
    }

    @Override
    public void findViews() {
        mItemContainer = findViewById(R.id.rl_special_performance_item_container);
        mItemBg = findViewById(R.id.iv_special_performance_bg);
        mOnlineNum = findViewById(R.id.tv_special_performance_item_online_num);
        mLocation = findViewById(R.id.tv_special_performance_location);
        mSeatContainer = findViewById(R.id.ll_special_performance_seat_container);
        mCompere = findViewById(R.id.tv_special_performance_compere);
        mTvDesc = findViewById(R.id.tv_desc);

        // 列表项点击
        OnViewClickListener listener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener checks the view id, and only the row container is wired to it.
                if (v.getId() == R.id.rl_special_performance_item_container) {
                    // Room id and tag id go through Integer.valueOf, so the route gets Integer
                    // values. getData() is read at click time, so the route uses whatever item is
                    // bound when the row is tapped.
                    RouterBuilder.create("LSDKFxSevenLiveRoom")
                            .put("roomId", Integer.valueOf(getData().getRoomInfo().getRoomId()))
                            .put("channelId", "9")
                            .put("anchorUid", getData().getAnchorInfo().getUid())
                            .put("tagId", Integer.valueOf(getData().getRoomInfo().getTagId()))
                            .put("orderSource", "")
                            .navigate(getFragment());
                }
            }
        };
        mItemContainer.setOnClickListener(listener);
    }

    @Override
    public void loadData() {
        // 加载后台数据
        withDate();
    }

    private void withDate() {
        // Glide loads the cover asynchronously into the background image, tied to the owning
        // fragment.
        Glide.with(getFragment()).load(getData().getRoomInfo().getCoverUrl()).into(mItemBg);
        mTvDesc.setText(getData().getRoomInfo().getDesc());
        mLocation.setText(getData().getRoomInfo().getLocation());
        // When the nickname is empty the text is cleared, so a recycled row does not keep the
        // previous item's host.
        if(!StringUtils.isEmpty(getData().getAnchorInfo().getNickname())){
            mCompere.setText("主持人：" + getData().getAnchorInfo().getNickname());
        } else {
            mCompere.setText("");
        }
        // The count is joined with a fixed suffix; for example 12 gives "12人在看".
        mOnlineNum.setText(getData().getRoomInfo().getOnlineNum()+"人在看");

        // A single LayoutParams instance, 24dp square with a 4dp right margin, is shared by every
        // avatar added in this bind.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = DisplayUtils.dp2px(getFragment().getContext(), 24.0F);
        lp.height = DisplayUtils.dp2px(getFragment().getContext(), 24.0F);
        lp.rightMargin = DisplayUtils.dp2px(getFragment().getContext(), 4.0F);
        // The container is cleared first because holders are recycled; without it, avatars from
        // earlier binds would pile up.
        mSeatContainer.removeAllViews();
        for (int i = 0; i < getData().getSeatAvatars().size(); i++) {
            // 头像
            CircleImageView avatar = new CircleImageView(getFragment().getContext());
            avatar.setLayoutParams(lp);
            Glide.with(getFragment()).load(getData().getSeatAvatars().get(i))
                    .error(R.drawable.cs_special_performance_list_def_img_icon).into(avatar);
            mSeatContainer.addView(avatar);
        }
        // Short rows are padded to six. For example, 4 avatars get 2 defaults for a total of 6.
        // With 8 avatars nothing is added and all 8 are shown.
        if(getData().getSeatAvatars().size() < 6){
            // 不足6个座位时用默认头像补齐
            for (int i = 0; i < 6 - getData().getSeatAvatars().size(); i++) {
                // 头像
                CircleImageView avatar = new CircleImageView(getFragment().getContext());
                avatar.setLayoutParams(lp);
                avatar.setImageResource(R.drawable.cs_special_performance_list_def_img_icon);
                mSeatContainer.addView(avatar);
            }
        }
    }
}
