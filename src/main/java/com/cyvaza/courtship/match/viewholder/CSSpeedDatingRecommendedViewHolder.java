/*
 * Binds one recommended-user entry to a card in a fragment-hosted list. findViews caches the card,
 * avatar, photo badge, online indicator and two text views. loadData uses those cached views: it
 * sizes the card by adapter position, fills the avatar and text from the bound
 * RecommendItemEntity, toggles the two indicators and installs a click handler. The handler calls
 * getData() at tap time, so it opens the profile of whichever entry the holder is bound to at that
 * moment.
 */
package com.cyvaza.courtship.match.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.ViewClickListener;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.bean.RecommendItemEntity;
import com.cyvaza.courtship.match.fragment.man.CSSpeedDatingRecommendedFragment;

public class CSSpeedDatingRecommendedViewHolder extends MageViewHolderForFragment<CSSpeedDatingRecommendedFragment, RecommendItemEntity> {


    /**
     * Row layout that holds the ids findViews looks up.
     */
    public static final int LAYOUT_ID = R.layout.cs_speed_dating_recommended_item;

    private CardView mCardView;
    // 头像
    private ImageView mIvUserImage;
    // 相册
    private ImageView mIvUserPhoto;
    // 年龄，地址
    private TextView mTvUserAgeAndAddress;
    // 是否当前在线
    private LinearLayout mLlOnLineIsno;
    // 昵称
    private TextView mTvUserNickName;

    public CSSpeedDatingRecommendedViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadData() {
        // The first row is shorter: position 0 gets a 172dp card and every other position gets
        // 228dp. New params are set on each bind, so a recycled card that moves to or from
        // position 0 gets the right height.
        if (getAdapterPosition() == 0) {
            mCardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getFragment().getContext(), 172)));
        } else {
            mCardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getFragment().getContext(), 228)));
        }
        // Placeholder and error share the empty icon, so a missing or failed avatar URL still
        // shows that icon; dontAnimate turns off Glide's transition when a recycled row swaps
        // images.
        Glide.with(getFragment())
                .load(getData().getAvatarUrl())
                .placeholder(R.drawable.cs_speed_dating_recommended_empty_icon)
                .error(R.drawable.cs_speed_dating_recommended_empty_icon)
                .dontAnimate()
                .into(mIvUserImage);

        // Cleared first so text from a previously bound entry never carries into this one, since
        // the checks below build on whatever this view already holds.
        mTvUserAgeAndAddress.setText("");
        if (getData().getAge() != null && !TextUtils.isEmpty(getData().getAge())) {
            mTvUserAgeAndAddress.setText(getData().getAge() + "岁");
        }
        if (getData().getAddress() != null && !TextUtils.isEmpty(getData().getAddress())) {
            // For example, age "25" and address "Hangzhou" give "25岁 | Hangzhou"; with no age the
            // address stands alone, without the separator.
            if (StringUtils.isEmpty(mTvUserAgeAndAddress.getText().toString().trim())) {
                mTvUserAgeAndAddress.setText(getData().getAddress());
            } else {
                mTvUserAgeAndAddress.setText(mTvUserAgeAndAddress.getText().toString() + " | " + getData().getAddress());
            }
        }

        // When neither age nor address produced any text, the fallback info fills the line
        // instead.
        if (TextUtils.isEmpty(mTvUserAgeAndAddress.getText().toString().trim())) {
            mTvUserAgeAndAddress.setText(getData().getFallbackInfo());
        }


        /**
         *  ================ ================  设置用户名   ================ ================
         */
        mTvUserNickName.setText(getData().getNickName());

        /**
         *  ================ ================  设置在线状态和相册标识   ================ ================
         */
        if (getData().getOnlineStatus().equals("0")) {
            // Status "0" hides the online indicator and "1" shows it; any other value leaves the
            // indicator's current visibility untouched.
            mLlOnLineIsno.setVisibility(View.GONE);
        } else if (getData().getOnlineStatus().equals("1")) {
            mLlOnLineIsno.setVisibility(View.VISIBLE);
        }
        // The photo badge appears only when the entry reports at least one photo.
        if (getData().getPhotoCount() > 0) {
            mIvUserPhoto.setVisibility(View.VISIBLE);
        } else {
            mIvUserPhoto.setVisibility(View.GONE);
        }

        // Opens the profile screen for this entry's user, passing seeYourSelf as false and an
        // empty roomId.
        mCardView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                JumpBuilder.create("OthersInfoActivity")
                        .bind("userId", getData().getUserId())
                        .bind("seeYourSelf", false)
                        .bind("roomId", "")
                        .go(getFragment());
            }
        });
    }

    /**
     * Must run before loadData, because loadData uses every field set here without null checks.
     */
    @Override
    public void findViews() {
        mCardView = findViewById(R.id.card_view);
        mIvUserImage = findViewById(R.id.iv_user_image);
        mIvUserPhoto = findViewById(R.id.iv_user_photo);
        mLlOnLineIsno = findViewById(R.id.ll_online_isno);
        mTvUserAgeAndAddress = findViewById(R.id.tv_user_age_and_address);
        mTvUserNickName = findViewById(R.id.tv_user_nick_name);
    }
}
