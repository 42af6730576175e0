/*
 * Binds one BothFollowBean into a row of the friends recommendation list shown by
 * DynamicFriendsRecommendFragment. findViews looks up the row's views once and attaches a click
 * listener to the whole row. loadData then fills those views from whatever bean getData returns at
 * that moment. The click handler also calls getData only when the row is tapped, so it always
 * opens the profile of the user the row currently shows.
 */
package com.cyvaza.live.flowers.dynamic.holder.friends;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.fragment.friends.DynamicFriendsRecommendFragment;

import app.util.StringUtils;

import app.batch.factory.CmdJump;
import app.ui.listener.ClickListener;
import app.live.util2.SpmReporter;
import app.dynamic.bean.BothFollowBean;
import com.bumptech.glide.Glide;

/**
 * 推荐列表
 */

public class DynamicFriendsRecommendViewHolder extends MageViewHolderForFragment<DynamicFriendsRecommendFragment, BothFollowBean> {
    /**
     * Row layout whose view ids findViews expects to find.
     */
    public static int LAYOUT_ID = R.layout.item_dynamic_friends_recommend;

    private RoundedImageView friendsIvAvatar;
    private TextView friendsNickname;
    private ImageView friendsIcon1;
    private ImageView friendsIcon2;
    private TextView friendsAge;
    private TextView friendsLocation;
    private ConstraintLayout onlineLayout;

    public DynamicFriendsRecommendViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        // Each lookup must match an id in LAYOUT_ID; loadData uses these fields without null
        // checks, so findViews has to run first.
        friendsIvAvatar = findViewById(R.id.friends_iv_avatar);
        friendsNickname = findViewById(R.id.tv_nickname);
        friendsIcon1 = findViewById(R.id.friends_icon_1);
        friendsIcon2 = findViewById(R.id.friends_icon_2);
        friendsAge = findViewById(R.id.tv_age);
        friendsLocation = findViewById(R.id.friends_location);
        onlineLayout = findViewById(R.id.online_layout);

        getItemView().setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The analytics event is reported before navigating. The profile screen then
                // receives the uid of the bean bound at tap time.
                SpmReporter.reportEvent3(getFragment().getContext(), "6.34.76", "交友.推荐.查看个人资料页");
                CmdJump.createJumpFromCmd("FSUserInfoActivity")
                        .withParam("uid", getData().getUid())
                        .navigate(getFragment());

            }
        });
    }

    @Override
    public void loadData() {
        // The default icon is shown both while the avatar loads and when the load fails. The
        // request is tied to the fragment.
        Glide.with(getFragment())
                .load(getData().getAvatar())
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .into(friendsIvAvatar);
        // The nickname is passed through ellipsize with a limit of 12 before display.
        String nickname = app.ui.util.StringUtils.ellipsize(getData().getNickname(), 12);
        friendsNickname.setText(nickname);
        //会员/在线标签
        if (getData().getPrestigeLevel() == 1 && getData().getOnlineLabel() == 1) {
            // Each of the four prestige/online combinations sets the visibility of both icons and
            // the nickname colour. This means nothing from an earlier binding of this row
            // survives. For example, prestige 1 with online label 0 falls to the third branch and
            // shows only friendsIcon1.
            friendsIcon1.setVisibility(View.VISIBLE);
            friendsIcon2.setVisibility(View.VISIBLE);
            friendsIcon1.setImageResource(R.drawable.ic_comment_label_prestige_more);
            friendsIcon2.setImageResource(R.drawable.ic_comment_label_online);
            friendsNickname.setTextColor(Color.parseColor("#F8706E"));
        } else if (getData().getOnlineLabel() == 1 && getData().getPrestigeLevel() != 1) {
            //在线，非会员
            friendsIcon1.setVisibility(View.GONE);
            friendsIcon2.setVisibility(View.VISIBLE);
            friendsIcon2.setImageResource(R.drawable.ic_comment_label_online);
            friendsNickname.setTextColor(getFragment().getColor(R.color.text_812D28));
        } else if (getData().getPrestigeLevel() == 1 && getData().getOnlineLabel() != 1) {
            friendsIcon1.setImageResource(R.drawable.ic_comment_label_prestige_more);
            friendsIcon2.setVisibility(View.GONE);
            friendsIcon1.setVisibility(View.VISIBLE);
            friendsNickname.setTextColor(Color.parseColor("#F8706E"));
        } else {
            friendsIcon1.setVisibility(View.GONE);
            friendsIcon2.setVisibility(View.GONE);
            friendsNickname.setTextColor(getFragment().getColor(R.color.text_812D28));
        }

        //用户年龄
        friendsAge.setVisibility(View.VISIBLE);
        // The age view was just made visible, so this is the only branch that hides it.
        // Concatenating the two fields tests whether both are empty at once. Age "25" with an
        // empty detail gives the sum "25", which is not empty, so the third branch shows "25".
        // When both are set, the age and detail are joined by a middle dot.
        if (TextUtils.isEmpty(getData().getAgeDetail() + getData().getAge())) {
            friendsAge.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(getData().getAge())) {
            friendsAge.setText(getData().getAgeDetail());
        } else if (StringUtils.isEmptyOrNull(getData().getAgeDetail())) {
            friendsAge.setText(getData().getAge());
        } else {
            friendsAge.setText(getData().getAge() + "·" + getData().getAgeDetail());
        }

        //用户居住地
        friendsLocation.setVisibility(View.VISIBLE);
        // Location follows the same pattern as age. Province "Zhejiang" with city "Hangzhou" gives
        // "Zhejiang·Hangzhou", and a province with no city shows only the province.
        if (TextUtils.isEmpty(getData().getProvince() + getData().getCity())) {
            friendsLocation.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(getData().getProvince())) {
            friendsLocation.setText(getData().getCity());
        } else if (StringUtils.isEmptyOrNull(getData().getCity())) {
            friendsLocation.setText(getData().getProvince());
        } else {
            friendsLocation.setText(getData().getProvince() + "·" + getData().getCity());
        }

        //用户是否在线
        if (getData().getOnlineState() == 1) {
            // The online layout follows getOnlineState, which is read separately from the
            // getOnlineLabel flag that drives the icons above.
            onlineLayout.setVisibility(View.VISIBLE);
        } else {
            onlineLayout.setVisibility(View.GONE);
        }
    }
}
