/*
 * Binds one user to a rob-to-chat list row. It shows the nickname, an age and area line, the
 * avatar loaded through Glide and the love-type details. The talk button passes the item and its
 * adapter position back to the owning fragment's acceptRob. An avatar tap opens the profile page,
 * flagged by whether the shown user is the current user.
 */
package com.cyvaza.courtship.match.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.OnViewClickListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.fragment.woman.CSRobToChatFragment;

public class CSRobToChatViewHolder extends MageViewHolderForFragment<CSRobToChatFragment, CSRobToChatBean> {
    public static final int LAYOUT_ID = R.layout.cs_match_rob_to_chat_item;
    private CircleImageView mCivUserIcon;
    private TextView mTvUserName;
    private TextView mTvUserAgeAndAddress;
    private LinearLayout mTvTalk;
    private TextView mTvDesc;


    public CSRobToChatViewHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }

    @Override
    public void loadData() {
        // Assumes the data and its user info are non-null; nothing here checks them.
        mTvUserName.setText(getData().getUserInfo().getNickname());
        // Cleared first so text from a previous bind is not kept. Age and area then build on it:
        // age "25" with area "X" gives "25岁 | X", area alone gives "X", and neither gives empty
        // text.
        mTvUserAgeAndAddress.setText("");
        if (getData().getUserInfo().getAge() != null && !TextUtils.isEmpty(getData().getUserInfo().getAge())) {
            mTvUserAgeAndAddress.setText(getData().getUserInfo().getAge() + "岁");
        }
        if (getData().getUserInfo().getArea() != null && !TextUtils.isEmpty(getData().getUserInfo().getArea())) {
            // The trimmed current text decides whether a separator is needed before the area.
            if (StringUtils.isEmpty(mTvUserAgeAndAddress.getText().toString().trim())) {
                mTvUserAgeAndAddress.setText(getData().getUserInfo().getArea());
            } else {
                mTvUserAgeAndAddress.setText(mTvUserAgeAndAddress.getText().toString() + " | " + getData().getUserInfo().getArea());
            }
        }

        Glide.with(getFragment()).load(getData().getUserInfo().getAvatar()).into(mCivUserIcon);
        mTvDesc.setText(getData().getUserInfo().getLoveTypeDetails());
        // A new listener is attached on every bind, and it reads getData() and
        // getAdapterPosition() at click time, so it uses the row's current item and position.
        mTvTalk.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                getFragment().acceptRob(getData(),getAdapterPosition());
            }
        });
    }

    @Override
    public void findViews() {
        mCivUserIcon = (CircleImageView) findViewById(R.id.icv_user_icon);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserAgeAndAddress = (TextView) findViewById(R.id.tv_user_age_and_address);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvTalk = (LinearLayout) findViewById(R.id.tv_talk);

        mCivUserIcon.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // isSelf stays false when the user id is empty; otherwise it is compared with the
                // current user's uid, which requires a current user to exist.
                boolean isSelf = false;
                if (!StringUtils.isEmpty(getData().getUserInfo().getUserId())) {
                    isSelf = getData().getUserInfo().getUserId().equals(CurrentUserManager.getInstance().getCurrentUser().getUid());
                }
                JumpBuilder.of("OthersInfoActivity").put("userId", getData().getUserInfo().getUserId()).put("roomId", "").put("seeYourSelf", isSelf).start(getFragment());
            }
        });
    }
}
