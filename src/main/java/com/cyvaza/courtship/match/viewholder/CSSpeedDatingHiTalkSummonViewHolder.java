/*
 * Binds one summon entry in the speed dating hi-talk list. It shows the nickname, an age and area
 * line, the avatar and a minutes:seconds time taken from summonContent, read as milliseconds. An
 * avatar tap opens the profile page. The go-talk area builds a CSChatUser from the entry and opens
 * chat through ProfileNavigator. All binding runs in one try block, so the first exception skips
 * every later step, including listener setup, and is only printed.
 */
package com.cyvaza.courtship.match.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean;
import com.cyvaza.courtship.match.fragment.man.CSSpeedDatingHiTalkSummonFragment;

public class CSSpeedDatingHiTalkSummonViewHolder extends MageViewHolderForFragment<CSSpeedDatingHiTalkSummonFragment, CSSpendHiTalkSummonBean> {

    public static final int LAYOUT_ID = R.layout.cs_speed_dating_hi_talk_summon_item;

    private LinearLayout mLlClickGoTalk;
    private CircleImageView mCivUserIcon;
    private TextView mTvUserName;
    private TextView mTvUserAgeAndAddress;
    private TextView mTvTalkCount;
    private TextView mTvTalk;

    /**
     * Hold the values of the last formatLongToTimeStr call and are overwritten on each call.
     */
    private int minute, second;
    private String endMinute = "", endSecond = "";


    public CSSpeedDatingHiTalkSummonViewHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }


    @Override
    public void loadData() {

        try {

            mTvUserName.setText(getData().getNickname());
            mTvUserAgeAndAddress.setText("");
            // The text is cleared, then age and area are joined with two spaces. For example, age
            // "25" with area "X" gives "25岁  X", and area alone gives "X".
            if (getData().getAge() != null && !TextUtils.isEmpty(getData().getAge())) {
                mTvUserAgeAndAddress.setText(getData().getAge() + "岁");
            }
            if (getData().getArea() != null && !TextUtils.isEmpty(getData().getArea())) {
                if (StringUtils.isEmpty(mTvUserAgeAndAddress.getText().toString().trim())) {
                    mTvUserAgeAndAddress.setText(getData().getArea());
                } else {
                    mTvUserAgeAndAddress.setText(mTvUserAgeAndAddress.getText().toString() + "  " + getData().getArea());
                }
            }

            Glide.with(getFragment()).load(getData().getAvatar()).into(mCivUserIcon);
            // summonContent must be a decimal integer string of milliseconds; "125000" becomes 125
            // s and shows "2:05". A non-numeric value jumps to the catch block and skips both
            // listeners below.
            mTvTalkCount.setText(formatLongToTimeStr(Long.parseLong(getData().getSummonContent()) / 1000));

            mCivUserIcon.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    boolean isSelf = false;
                    if (!StringUtils.isEmpty(getData().getUserId())) {
                        // Compares with the current user's uid to set seeYourSelf; an empty user
                        // id leaves it false.
                        isSelf = getData().getUserId().equals(CurrentUserManager.getInstance().getCurrentUser().getUid());
                    }
                    JumpBuilder.of("OthersInfoActivity").put("userId", getData().getUserId()).put("roomId", "").put("seeYourSelf", isSelf).start(getFragment());
                }
            });

            mLlClickGoTalk.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Builds the chat target from the entry's id, nickname and avatar, with the
                    // platform fixed to "hn".
                    CSChatUser csChatUser = new CSChatUser();
                    csChatUser.setUid(getData().getUserId());
                    csChatUser.setNickname(getData().getNickname());
                    csChatUser.setAvatar(getData().getAvatar());
                    csChatUser.setPlatform("hn");
                    new ProfileNavigator(getFragment()).openChat(csChatUser);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void findViews() {
        mCivUserIcon = (CircleImageView) findViewById(R.id.icv_user_icon);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserAgeAndAddress = (TextView) findViewById(R.id.tv_user_age_and_address);
        mTvTalkCount = (TextView) findViewById(R.id.tv_talk_count);
        mTvTalk = (TextView) findViewById(R.id.tv_talk);
        mLlClickGoTalk = (LinearLayout) findViewById(R.id.ll_click_go_talk);
    }


    /**
     * 将秒数转换成 分:秒 格式
     *
     * @param second 秒数
     * @return String类型的时间
     */
    public String formatLongToTimeStr(Long second) {
        // Examples: 45 s gives "0:45", and 125 s gives minute 2 and second 5, so "2:05". For 3725
        // s, minute is 62, which is over 60 and becomes 2, so "2:05"; exactly 3600 s keeps minute
        // 60 and gives "60:00". Minutes are not zero-padded, and values past int range are cut by
        // intValue().
        this.second = second.intValue();
        this.minute = 0;
        if (this.second >= 60) {
            this.minute = this.second / 60;
            this.second = this.second % 60;
        }
        if (this.minute > 60) {
            this.minute = this.minute % 60;
        }

        endMinute = this.minute + "";

        if (this.second < 10) {
            endSecond = "0" + this.second + "";
        } else {
            endSecond = this.second + "";
        }
        return endMinute + ":" + endSecond;
    }
}
