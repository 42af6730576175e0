/*
 * Binds one RecommendUser into a recommendation grid item on the viewer end page. findViews caches
 * the round avatar view, and loadData fills it through Glide, cropped to a circle. Unlike the
 * anchor holder, this class attaches no click handler to the avatar.
 */
package com.cyvaza.live.sdk.hn.ui.liveover.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.util.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverViewerActivity;
import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;

public class HNLiveCloseRecommendViewForViewerHolder extends MageViewHolderForActivity<LiveOverViewerActivity, RecommendUser> {

    /**
     * 根据需要，用来保存item中的子view
     */
    private RoundedImageView roundedImageView;

    //该holder对应的item布局
    public static final int LAYOUT_ID = R.layout.live_hn_close_room_recommend_item;

    public HNLiveCloseRecommendViewForViewerHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    //启动加载数据
    @Override
    public void loadData() {
        // A non-empty URL loads with the generic placeholder. An empty one still issues a load so
        // the recycled view is cleared, showing the man icon if the URL equals "m" and the female
        // icon otherwise.
        if (!StringUtils.isEmpty(getData().getAvatarUrl())) {
            Glide.with(getActivity()).load(getData().getAvatarUrl()).placeholder(R.drawable.hn_live_list_avatar_icon).circleCrop().into(roundedImageView);
        } else {
            if ("m".equals(getData().getAvatarUrl())) {
                Glide.with(getActivity()).load(getData().getAvatarUrl()).circleCrop().placeholder(R.drawable.hn_live_normal_man_icon).into(roundedImageView);
            } else {
                Glide.with(getActivity()).load(getData().getAvatarUrl()).circleCrop().placeholder(R.drawable.hn_live_normal_female_icon).into(roundedImageView);
            }
        }

    }

    //初始化子view
    @Override
    public void findViews() {
        // Must run before loadData, which draws into this view.
        roundedImageView = (RoundedImageView) findViewById(R.id.iv_live_over_viewer_hn_recommend_avatar);

    }
}
