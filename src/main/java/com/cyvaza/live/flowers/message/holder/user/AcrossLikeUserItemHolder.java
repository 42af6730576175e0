/*
 * Shows one ConversationUser as a row in several like-list fragments and changes the row's content
 * by the type of the host fragment. loadData fills the avatar, name, signature line, age and
 * gender, region, action button and badges; findViews wires the taps on the action button and the
 * avatar. In MyLikeListFragment the action button opens a chat; elsewhere the item's sortIndex
 * selects a follow request (0) or an unfollow confirmed through CancelLikeDialog (1 or 2). A
 * successful request writes a new sortIndex onto the bound item and redraws only the button
 * through setButtonText, so sortIndex is the state shared by the tap handlers and the button's
 * look.
 */
package com.cyvaza.live.flowers.message.holder.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.message.dialog.CancelLikeDialog;
import com.cyvaza.live.flowers.message.fragment.acrosslike.AcrossListFragment;
import com.cyvaza.live.flowers.message.fragment.acrosslike.BaseAcrossLikeListFragment;
import com.cyvaza.live.flowers.message.fragment.acrosslike.LikeMeListFragment;
import com.cyvaza.live.flowers.message.fragment.acrosslike.MyLikeListFragment;

import app.batch.factory.CmdJump;
import app.util.DensityUtils;

import app.ui.util.StringUtils;
import flowers.live.client.core.badge.BadgeFactory;
import f.l.c.c.g.k.callback.FollowCallback;
import f.l.c.c.g.k.api.FollowApi;
import live.flowers.message.model.ConversationUser;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;

/**
 * 消息模块
 * 互相喜欢
 * 列表用户的Item
 */

public class AcrossLikeUserItemHolder extends MageViewHolderForFragment<BaseAcrossLikeListFragment, ConversationUser> {

    public static int LAYOUT_ID = R.layout.ff_fragment_acrosslike_user_item_list;

    /**
     * Created on first use by getPresenter and then reused for this holder's follow and unfollow
     * calls.
     */
    private FollowApi presenter;

    private CircleImageView ivAvatar;
    private LinearLayout userAttriLayout;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvAge;//年龄、性别
    private TextView tvArea;//地区
    private TextView tvActionButton;

    public AcrossLikeUserItemHolder(@NonNull Fragment fragment, @NonNull View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void findViews() {
        // The listeners set up below call getData() when tapped, so they act on whatever item is
        // bound at that moment.
        ivAvatar = (CircleImageView) findViewById(R.id.ff_iv_avatar);
        userAttriLayout = (LinearLayout) findViewById(R.id.ff_user_attri_layout);
        tvName = (TextView) findViewById(R.id.ff_tv_name);
        tvContent = (TextView) findViewById(R.id.ff_tv_content);
        tvAge = (TextView) findViewById(R.id.ff_tv_age);
        tvArea = (TextView) findViewById(R.id.ff_tv_area);
        tvActionButton = (TextView) findViewById(R.id.ff_tv_action_button);

        // 操作按钮点击
        tvActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In MyLikeListFragment the button acts only as a chat shortcut whatever the
                // sortIndex, passing the row's uid, nickname and avatar.
                if (getFragment() instanceof MyLikeListFragment) {
                    // 跳转到聊天界面
                    // 1.传当前用户的uid
                    // 2.传当前用户的昵称
                    // 3.传当前用户的头像
                    CmdJump.createJumpFromCmd("TransferToChatActivity")
                            .putString("userID", getData().getUserId())
                            .putString("nickname", getData().getNickname())
                            .putString("avatar", getData().getAvatar())
                            .go(getFragment());
                    return;
                }
                // As setButtonText shows, 0 is not liked, 1 liked and 2 mutual; any other value
                // makes a tap do nothing.
                if (getData().getSortIndex() == 0) {
                    // 喜欢
                    followRequest();
                } else if (getData().getSortIndex() == 1 || getData().getSortIndex() == 2) {
                    // 取消喜欢
                    cancelLikeDialog();
                }
            }
        });
        // 点击头像跳转
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.openUserInfoFromFragment(getFragment(), getData().getUserId());
            }
        });
    }

    private void followRequest() {
        // The cast assumes the fragment's activity is an ABActivity; onError leaves sortIndex and
        // the button unchanged.
        getPresenter().follow((ABActivity) getFragment().getActivity(), getData().getUserId(), "", new FollowCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String msid) {
                // In LikeMeListFragment the user already likes you, so liking back makes the pair
                // mutual (2); other lists move to liked (1).
                if (getFragment() instanceof LikeMeListFragment) {
                    // 喜欢你的列表 - 互相喜欢
                    getData().setSortIndex(2);
                } else {
                    // 其他列表 - 已喜欢
                    getData().setSortIndex(1);
                }
                setButtonText();
            }
        });
    }

    private void cancelLikeDialog() {
        // cancelFollowRequest runs only from the dialog's onCancel callback.
        new CancelLikeDialog(getFragment().getContext(),
                new CancelLikeDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        cancelFollowRequest();
                    }
                })
                .showDialog();
    }

    private void cancelFollowRequest() {
        // On success the item returns to sortIndex 0 in whichever list it sits, a mutual row in
        // LikeMeListFragment included; errors leave it unchanged.
        getPresenter().unfollow((ABActivity) getFragment().getActivity(), getData().getUserId(), "", new FollowCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String msid) {
                // 恢复为未喜欢
                getData().setSortIndex(0);
                setButtonText();
            }
        });
    }

    public FollowApi getPresenter() {
        if (presenter == null) {
            presenter = new FollowApi();
        }
        return presenter;
    }

    @Override
    public void loadData() {
        // 头像
        if (app.util.StringUtils.isEmptyOrNull(getData().getAvatar())) {
            ChatBadges.loadFragmentAvatar(getFragment(), getData().getGender(), ivAvatar);
        } else {
            loadImage(ivAvatar, getData().getAvatar());
        }
        tvName.setText(StringUtils.ellipsize(getData().getNickname(), 18));
        // bandType 1 gets its own name colour; every other value gets the default one.
        if (getData().getBandType() == 1) {
            tvName.setTextColor(getColor(R.color.ff_c_0081ff));
        } else {
            tvName.setTextColor(getColor(R.color.ff_c_292929));
        }
        // Example: a signature of Hi shows as "Hi 喜欢你" in LikeMeListFragment; a fragment of none
        // of these three types leaves the text as it was.
        if (getFragment() instanceof AcrossListFragment) {
            tvContent.setText("");
        } else if (getFragment() instanceof MyLikeListFragment) {
            tvContent.setText(getData().getSignature() + " 喜欢ta");
        } else if (getFragment() instanceof LikeMeListFragment) {
            tvContent.setText(getData().getSignature() + " 喜欢你");
        }
        // 年龄、性别
        StringBuilder age_gender = new StringBuilder();
        // Example: age 24 with extra info x gives "24 · x"; extra info alone gives " · x" with the
        // separator first; if both are empty the text is cleared.
        if (!app.util.StringUtils.isEmptyOrNull(getData().getAge())) {
            age_gender.append(getData().getAge());
        }
        if (!app.util.StringUtils.isEmptyOrNull(getData().getExtraInfo())) {
            age_gender.append(" · ");
            age_gender.append(getData().getExtraInfo());
        }
        if (!app.util.StringUtils.isEmptyOrNull(age_gender.toString())) {
            tvAge.setText(age_gender.toString());
        } else {
            tvAge.setText("");
        }
        if (app.util.StringUtils.isEmptyOrNull(getData().getGender())) {
            tvAge.setCompoundDrawables(null, null, null, null);
        } else {
            // 性别,的图标不同
            Drawable genderDrawable;
            // The gender string must parse as an int, or parseInt throws; 1 selects the male icon
            // and any other number the female one.
            if (Integer.parseInt(getData().getGender()) == 1) {
                genderDrawable = getFragment().getResources().getDrawable(R.drawable.ff_follow_user_male);
            } else {
                genderDrawable = getFragment().getResources().getDrawable(R.drawable.ff_follow_user_female);
            }
            // setCompoundDrawables draws a drawable only within bounds already set on it, so its
            // intrinsic minimum size is applied first.
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
            tvAge.setCompoundDrawables(genderDrawable, null, null, null);
        }
        // 地区
        StringBuilder area = new StringBuilder();
        // Example: province A and city B give "A·B"; a province alone gives "A·"; if both are
        // empty the region view is hidden.
        if (!app.util.StringUtils.isEmptyOrNull(getData().getProvince())) {
            area.append(getData().getProvince() + "·");
        }
        if (!app.util.StringUtils.isEmptyOrNull(getData().getCity())) {
            area.append(getData().getCity());
        }
        if (!app.util.StringUtils.isEmptyOrNull(area.toString())) {
            tvArea.setText(area.toString());
            tvArea.setVisibility(View.VISIBLE);
        } else {
            tvArea.setVisibility(View.GONE);
        }
        setButtonText();

        // 用户属性
        setUserAttriData();
    }

    private void setButtonText() {
        // Rows in MyLikeListFragment always show the message button; elsewhere sortIndex 0, 1 or 2
        // picks the look, and any other value leaves the button's earlier look in place.
        if (getFragment() instanceof MyLikeListFragment) {
            tvActionButton.setCompoundDrawables(null, null, null, null);
            tvActionButton.setText("发消息");
            tvActionButton.setTextColor(Color.WHITE);
            tvActionButton.setBackgroundResource(R.drawable.ff_shape_maincolor_r50);
        } else {
            if (getData().getSortIndex() == 0) {
                // 喜欢
                Drawable leftDrawable = getFragment().getResources().getDrawable(R.drawable.ff_follow_like_heart_white);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tvActionButton.setCompoundDrawables(leftDrawable, null, null, null);
                tvActionButton.setText("喜欢");
                tvActionButton.setTextColor(Color.WHITE);
                tvActionButton.setBackgroundResource(R.drawable.ff_shape_maincolor_r66);
            } else if (getData().getSortIndex() == 1) {
                // 已喜欢
                tvActionButton.setCompoundDrawables(null, null, null, null);
                tvActionButton.setText("已喜欢");
                tvActionButton.setTextColor(getFragment().getColor(R.color.ff_c_ff66ae));
                tvActionButton.setBackgroundResource(R.drawable.ff_shape_border_ff66ae_r66);
            } else if (getData().getSortIndex() == 2) {
                // 互相喜欢
                tvActionButton.setCompoundDrawables(null, null, null, null);
                tvActionButton.setText("互相喜欢");
                tvActionButton.setTextColor(Color.WHITE);
                tvActionButton.setBackgroundResource(R.drawable.ff_shape_pink_r66);
            }
        }
    }

    private void setUserAttriData() {
        // Clearing first keeps repeated loadData calls from piling up badges; BadgeFactory may
        // return null for a level or type, and that badge is then skipped.
        userAttriLayout.removeAllViews();
        View vipBadgeView = BadgeFactory.createVipBadge(getFragment().getContext(), getData().getVipLevel());
        View bandBadgeView = BadgeFactory.createBandBadge(getFragment().getContext(), getData().getBandType());
        if (vipBadgeView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 4dp left margin, converted to pixels for the screen density, separates each badge
            // from the view before it.
            layoutParams.leftMargin = DensityUtils.dp2px(getFragment().getContext(), 4.0F);
            vipBadgeView.setLayoutParams(layoutParams);
            userAttriLayout.addView(vipBadgeView);
        }
        if (bandBadgeView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dp2px(getFragment().getContext(), 4.0F);
            bandBadgeView.setLayoutParams(layoutParams);
            userAttriLayout.addView(bandBadgeView);
        }
    }
}
