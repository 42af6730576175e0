/*
 * Fills one recommendation row inside a LiveRoomFragment: nickname, age, city and a rounded avatar
 * taken from the item's room profile. Age, city and the separator between them are hidden when
 * their values are missing. Tapping the avatar asks the fragment to show that user's card.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.framework.bean.recommend.RecommendItemData;

/**
 * 推荐位
 */

public class HNLiveSingleRecommendHolder extends MageViewHolderForFragment<LiveRoomFragment, RecommendItemData> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.live_ui_single_live_room_recommend_item;
    private TextView tvName;
    private ImageView ivAvatar;
    private TextView tvAge;
    private TextView tvLine;
    private TextView tvCity;

    public HNLiveSingleRecommendHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // loadData assumes the room info and its profile are non-null.
        tvName.setText(getData().getRoomInfo().getProfile().getNickname());

        // Treats null and the literal text "null" as missing. The city check runs after this one,
        // so it alone decides tvLine; for example, a null age with city "X" leaves tvLine visible.
        if(getData().getRoomInfo().getProfile().getAge()==null||getData().getRoomInfo().getProfile().getAge().equals("null")){
            tvAge.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        }else {
            tvAge.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            // The age string gets the suffix "岁".
            tvAge.setText(getData().getRoomInfo().getProfile().getAge()+"岁");
        }

        // Unlike the age check, this one also treats an empty string as missing.
        if(getData().getRoomInfo().getProfile().getCity()==null||getData().getRoomInfo().getProfile().getCity().equals("null")|| StringUtils.isEmpty(getData().getRoomInfo().getProfile().getCity())){
            tvCity.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        }else {
            tvCity.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            tvCity.setText(getData().getRoomInfo().getProfile().getCity());
        }


        // The image is cropped with 4 px rounded corners and decoded at 75×75.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4))
                .override(75, 75);
        // Tying the request to the fragment ties the load to the fragment's lifecycle.
        Glide.with(getFragment()).load(getData().getRoomInfo().getProfile().getAvatarUrl())
                .apply(requestOptions)
                .into(ivAvatar);



    }

    @Override
    public void findViews() {
        // loadData dereferences these fields, so this must have run first.
        ivAvatar = (ImageView) findViewById(R.id.live_ui_base_recommend_user_avatar);
        tvName = (TextView) findViewById(R.id.live_ui_base_recommend_user_name);
        tvAge = (TextView) findViewById(R.id.live_ui_base_recommend_user_age);
        tvLine =(TextView) findViewById(R.id.tv_line);
        tvCity =(TextView) findViewById(R.id.tv_city);

        // Only the avatar reacts to taps.
        ivAvatar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The userId is turned into a String by concatenation, and the last argument is passed as
        // an empty string.
        getFragment().showUserCard(getData().getRoomInfo().getUser().getUserId()+"",getData().getRoomInfo().getUser().getRoomId(),"");

    }
}
