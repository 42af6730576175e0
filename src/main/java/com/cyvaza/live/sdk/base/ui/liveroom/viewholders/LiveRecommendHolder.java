/*
 * Binds a recommended live-room user to a list row that shows the nickname, age and avatar.
 * Tapping the avatar opens that user's info in the hosting LiveRoomFragment. findViews caches the
 * three views and registers the click listener. loadData reads the bound LiveRoomEnterBean into
 * those cached views, so findViews must have run first.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;

public class LiveRecommendHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveRoomEnterBean> implements View.OnClickListener {

    public final static int LAYOUT_ID = R.layout.live_ui_base_live_room_recommend_item;

    private CircleImageView ivAvatar;

    private TextView tvName;

    private TextView tvAge;

    public LiveRecommendHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        tvName.setText(getData().getLiveUser().getNickName());
        // The age number is joined with a fixed suffix, so an age of 25 shows as 25 followed by
        // that suffix.
        tvAge.setText(getData().getLiveUser().getAge() + "岁");
        loadImage(ivAvatar, getData().getLiveUser().getAvatarUrl());
    }

    @Override
    public void findViews() {
        ivAvatar = (CircleImageView) findViewById(R.id.live_ui_base_recommend_user_avatar);
        tvName = (TextView) findViewById(R.id.live_ui_base_recommend_user_name);
        tvAge = (TextView) findViewById(R.id.live_ui_base_recommend_user_age);

        // Only the avatar is clickable. The name and age views have no listener.
        ivAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the bean's user id and source, with an empty string as the third argument.
        getFragment().openUserInfo(getData().getUserId(), getData().getSource(), "");
    }
}
