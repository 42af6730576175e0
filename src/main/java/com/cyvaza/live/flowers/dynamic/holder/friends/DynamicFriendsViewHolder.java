/*
 * Binds one BothFollowBean into a row of the friends list shown by DynamicFriendsListFragment. It
 * also handles the row's action button, which either opens a chat or sends a follow request.
 * findViews looks up the views and attaches two click listeners: one opens the profile, the other
 * checks getBothFollow at tap time. loadData draws the profile fields and the button state from
 * the bean. After a successful follow, updateFollow redraws only the button from the toggled bean,
 * using a FollowApi that getPresenter creates once per row.
 */
package com.cyvaza.live.flowers.dynamic.holder.friends;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.fragment.friends.DynamicFriendsListFragment;

import app.util.StringUtils;

import app.batch.factory.CmdJump;
import app.ui.listener.ClickListener;
import f.l.c.c.g.k.api.FollowApi;
import f.l.c.c.g.k.callback.FollowCallback;
import app.live.util2.SpmReporter;
import app.dynamic.bean.BothFollowBean;
import flowers.dynamic.util.UserNavigator;
import com.bumptech.glide.Glide;

/**
 * 交友
 */
public class DynamicFriendsViewHolder extends MageViewHolderForFragment<DynamicFriendsListFragment, BothFollowBean> {
    /**
     * Row layout whose view ids findViews expects to find.
     */
    public static int LAYOUT_ID = R.layout.item_dynamic_friends;

    private CircleImageView friendsIvAvatar;
    private TextView friendsNickname;
    private TextView friendsAge;
    private TextView friendsCity;
    private TextView friendsSign;
    private TextView friendsButton;
    private ImageView friendsIcon1;
    private ImageView friendsIcon2;
    /**
     * Created lazily by getPresenter and then reused for every follow request from this row.
     */
    private FollowApi presenter;

    public DynamicFriendsViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    @Override
    public void findViews() {
        friendsIvAvatar = findViewById(R.id.iv_avatar);
        friendsNickname = findViewById(R.id.friends_nickname);
        friendsAge = findViewById(R.id.friends_age);
        friendsCity = findViewById(R.id.friends_city);
        friendsSign = findViewById(R.id.friends_sign);
        friendsButton = findViewById(R.id.friends_btn);
        friendsIcon1 = findViewById(R.id.friends_icon_1);
        friendsIcon2 = findViewById(R.id.friends_icon_2);

        //点击进入个人详情
        getItemView().setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The analytics event is sent first, then the profile screen opens with the uid of
                // the bean bound at tap time.
                SpmReporter.reportEvent3(getFragment().getContext(), "6.364.1252", "交友.交友页.查看个人资料");
                CmdJump.createJumpFromCmd("FSUserInfoActivity")
                        .withParam("uid", getData().getUid())
                        .navigate(getFragment());
            }
        });

        friendsButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A value of 1 means both users follow each other, so the bean is handed to the
                // chat screen. Any other value sends a follow request instead, each with its own
                // analytics event.
                if (getData().getBothFollow() == 1) {
                    SpmReporter.reportEvent3(getFragment().getContext(), "flowers_friends_020", "交友列表发消息人数");
                    UserNavigator.startChatFromFragment(getFragment(), getData());
                } else {
                    SpmReporter.reportEvent3(getFragment().getContext(), "6.364.130", "交友.交友页.喜欢");
                    followRequest();
                }
            }
        });
    }

    /**
     * 获取关注接口请求器
     */
    public FollowApi getPresenter() {
        // The first call creates the FollowApi and later calls return the same instance, so at
        // most one exists per row.
        if (presenter == null) {
            presenter = new FollowApi();
        }
        return presenter;
    }

    /**
     * 喜欢（关注用户）
     */
    private void followRequest() {
        // The host activity must be an ABActivity, because the cast throws otherwise. On success,
        // the bean's follow flag is toggled and the button is redrawn from it. onFailure is empty,
        // so a failed request leaves both the bean and the button unchanged.
        getPresenter().follow((ABActivity) getFragment().getHostActivity(), getData().getUid(), "flowers_friends_019", new FollowCallback() {
            @Override
            public void onSuccess() {
                getData().toggleBothFollow();
                updateFollow();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void updateFollow() {
        // Returns early if the button has not been assigned yet, which happens when this runs
        // before findViews.
        if (friendsButton == null) {
            return;
        }
        // This mirrors the button block at the end of loadData, so keep the two in step when
        // changing either.
        if (getData().getBothFollow() == 1) {
            //是好友关系,显示发消息
            friendsButton.setCompoundDrawables(null, null, null, null);
            friendsButton.setBackgroundResource(R.drawable.bg_linear_f7_round);
            friendsButton.setText("发消息");
        } else {
            //非互相关注,显示喜欢
            friendsButton.setBackgroundResource(R.drawable.bg_linear_red_round_stroke);
            friendsButton.setText("喜欢");
            Drawable cover = getFragment().getDrawable(R.drawable.ic_comment_rose);
            // setCompoundDrawables draws with the drawable's current bounds, so they are first set
            // to its minimum width and height. Without this step the icon would not show.
            cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
            friendsButton.setCompoundDrawables(cover, null, null, null);
        }

    }

    @Override
    public void loadData() {

        // The Glide request is scoped to the avatar view rather than the fragment. The default
        // icon covers both loading and failure.
        Glide.with(friendsIvAvatar)
                .load(getData().getAvatar())
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .into(friendsIvAvatar);

        // The nickname is passed through ellipsize with a limit of 12 before display.
        String nickname = app.ui.util.StringUtils.ellipsize(getData().getNickname(), 12);
        friendsNickname.setText(nickname);

        //会员/在线标签
        if (getData().getPrestigeLevel() == 1 && getData().getOnlineLabel() == 1) {
            // All four prestige/online combinations set both icons' visibility and the nickname
            // colour, so no earlier binding leaks through. For example, online label 1 without
            // prestige hides friendsIcon1, shows the online icon, and uses the text_605C5C colour.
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
            friendsNickname.setTextColor(getFragment().getColor(R.color.text_605C5C));
        } else if (getData().getPrestigeLevel() == 1 && getData().getOnlineLabel() != 1) {
            friendsIcon1.setImageResource(R.drawable.ic_comment_label_prestige_more);
            friendsIcon2.setVisibility(View.GONE);
            friendsIcon1.setVisibility(View.VISIBLE);
            friendsNickname.setTextColor(Color.parseColor("#F8706E"));
        } else {
            friendsIcon1.setVisibility(View.GONE);
            friendsIcon2.setVisibility(View.GONE);
            friendsNickname.setTextColor(getFragment().getColor(R.color.text_605C5C));
        }

        //签名
        friendsSign.setText(StringUtils.isEmptyOrNull(getData().getSignature()) ? "这个人很神秘，什么都没有留下" : getData().getSignature());

        //用户年龄
        friendsAge.setVisibility(View.VISIBLE);
        // The age view is made visible first, so this is the only branch that hides it. The
        // concatenation checks that both fields are empty. An empty age with a non-empty detail
        // shows only the detail, and when both are present they are joined with a middle dot.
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
        friendsCity.setVisibility(View.VISIBLE);
        // City uses the same rule as age. Province "Zhejiang" with city "Hangzhou" shows
        // "Zhejiang·Hangzhou", and an empty province with that city shows "Hangzhou".
        if (TextUtils.isEmpty(getData().getProvince() + getData().getCity())) {
            friendsCity.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(getData().getProvince())) {
            friendsCity.setText(getData().getCity());
        } else if (StringUtils.isEmptyOrNull(getData().getCity())) {
            friendsCity.setText(getData().getProvince());
        } else {
            friendsCity.setText(getData().getProvince() + "·" + getData().getCity());
        }

        //男性,女性区分
        int drawableId = "0".equals(getData().getGender()) ? R.drawable.ic_male : R.drawable.ic_female;
        // Gender "0" picks the male icon. Any other value, including null, picks the female icon,
        // because "0".equals does not throw on null. The bounds are set for the same reason as the
        // button icon. The icon is attached even when the age view was hidden above.
        Drawable boy = getFragment().getDrawable(drawableId);
        boy.setBounds(0, 0, boy.getMinimumWidth(), boy.getMinimumHeight());
        friendsAge.setCompoundDrawables(boy, null, null, null);


        // Applies the same button state as updateFollow on every bind. Each branch sets the
        // background, the text and the left icon.
        if (getData().getBothFollow() == 1) {
            //是好友关系,显示发消息
            friendsButton.setCompoundDrawables(null, null, null, null);
            friendsButton.setBackgroundResource(R.drawable.bg_linear_f7_round);
            friendsButton.setText("发消息");
        } else {
            //非互相关注,显示喜欢
            friendsButton.setBackgroundResource(R.drawable.bg_linear_red_round_stroke);
            friendsButton.setText("喜欢");
            Drawable cover = getFragment().getDrawable(R.drawable.ic_comment_rose);
            cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
            friendsButton.setCompoundDrawables(cover, null, null, null);
        }

    }
}
