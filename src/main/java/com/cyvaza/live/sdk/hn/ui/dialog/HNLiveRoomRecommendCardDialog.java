/*
 * Confirmation dialog for a recommended user card taken from a LiveRoomEnterBean. It shows the
 * card user's avatar and nickname. Cancel only dismisses, while confirm passes the room id, user
 * id and source type to ProfileJumper.jumpToProfile and then dismisses. onCreate binds views and
 * listeners first and then fills them from the card.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

public class HNLiveRoomRecommendCardDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * 用户头像
     */
    private CircleImageView avatarView;

    /**
     * 用户状态
     */
    private LinearLayout statusLayout;

    /**
     * 用户昵称
     */
    private TextView nicknameText;

    /**
     * 提示信息
     */
    private TextView tipsText;

    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * 确认按钮
     */
    private TextView confirmButton;

    /**
     * 推荐名片个人资料
     */
    private LiveRoomEnterBean recommendCard;

    /**
     * 当前Activity
     */
    private Activity activity;

    /**
     * Takes a MageActivity but stores it as a plain Activity, which is used for the Glide load and
     * for the profile jump.
     */
    public HNLiveRoomRecommendCardDialog(@NonNull MageActivity activity, LiveRoomEnterBean infoBean) {
        super(activity, R.style.live_hn_purchase_gurard_dialog);
        this.activity = activity;
        recommendCard = infoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题布局
        setContentView(R.layout.hn_live_ui_room_recommend_card_dialog);
        // bindViews must run before bindCard, because bindCard writes into the avatar and nickname
        // views that bindViews looks up.
        bindViews();
        bindCard();
    }

    /*
     * 绑定页面UI控件
     */
    private void bindViews() {

        avatarView = findViewById(R.id.hn_live_room_recommend_card_avatar);

        statusLayout = findViewById(R.id.hn_live_room_recommend_card_staus_ll);

        nicknameText = findViewById(R.id.hn_live_room_recommend_card_nickname);

        tipsText = findViewById(R.id.hn_live_room_recommend_card_tips);

        cancelButton = findViewById(R.id.hn_live_room_recommend_card_cancle_btn);

        confirmButton = findViewById(R.id.hn_live_room_recommend_card_confirm_btn);

        cancelButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
    }

    /*
     * 绑定名片信息
     */
    private void bindCard() {
        // With no card, nothing is filled and the layout's own avatar and nickname stay; the
        // confirm button then only dismisses.
        if (recommendCard == null) {
            return;
        }

        // The avatar is loaded only when the card has a user with a non-empty avatar URL;
        // Glide.with(activity) ties the request to the activity's lifecycle rather than to the
        // dialog's.
        if (avatarView != null && recommendCard.getUser() != null && !TextUtils.isEmpty(recommendCard.getUser().getAvatarUrl())) {
            Glide.with(activity).load(recommendCard.getUser().getAvatarUrl()).into(avatarView);
        }

        // The nickname is set only when it is non-empty; otherwise the layout text stays.
        if (nicknameText != null && recommendCard.getUser() != null && !TextUtils.isEmpty(recommendCard.getUser().getNickName())) {
            nicknameText.setText(recommendCard.getUser().getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.hn_live_room_recommend_card_cancle_btn == v.getId()) {
            dismiss();
        } else if (R.id.hn_live_room_recommend_card_confirm_btn == v.getId()) {
            // 跳转名片页
            if (recommendCard != null && recommendCard.getUser() != null && !TextUtils.isEmpty(recommendCard.getRoomId())
                    && !TextUtils.isEmpty(recommendCard.getUser().getUserId())) {
                // The jump runs only when the card, its user, the room id and the user id are all
                // present; the two empty strings fill the jumper's middle arguments, and the
                // source type is passed on as given.
                new ProfileJumper().jumpToProfile(activity, recommendCard.getRoomId(), recommendCard.getUser().getUserId(), "", "", recommendCard.getSourceType());
            }
            // Confirm dismisses even when the jump was skipped because of missing data.
            dismiss();
        }
    }
}
