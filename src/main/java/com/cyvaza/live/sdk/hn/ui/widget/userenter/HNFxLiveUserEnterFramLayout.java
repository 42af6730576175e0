/*
 * Entry banner shown when a user joins a room, built on LiveUserEnterFramLayout. initViews
 * inflates a shimmer-wrapped row and keeps its avatar, text and background views. setEnterUserInfo
 * fills them with a fixed background image, the user's avatar and a welcome line, then starts the
 * shimmer. playAnimation runs a 3.5-second enter animation on the given root and reports its end
 * to the listener, and cancelAnimation stops both the animation and the shimmer.
 */
package com.cyvaza.live.sdk.hn.ui.widget.userenter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.effect.shimmer.ShimmerFrameLayout;
import syvelio.framework.animator.MageAnimator;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.base.ui.widget.userenter.EnterAnimation;
import com.cyvaza.live.sdk.base.ui.widget.userenter.LiveUserEnterFramLayout;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 专属房间用户进场布局
 *
 */
public class HNFxLiveUserEnterFramLayout extends LiveUserEnterFramLayout {

    private static final String DEFAULT_COLOR = "#FFBE00";

    /**
     * 微光效果容器
     */
    private ShimmerFrameLayout shimmerLayout;

    private RelativeLayout rootLayout;
    /**
     * 头像
     */
    private CircleImageView avatarView;
    /**
     * 欢迎信息
     */
    private TextView infoText;

    private ImageView backgroundView;

    public HNFxLiveUserEnterFramLayout(@NonNull Context context) {
        super(context);
    }

    public HNFxLiveUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Inflated without a parent, so the layout_width and layout_height on the item's root are
        // ignored and addView gives it FrameLayout's default params.
        shimmerLayout = (ShimmerFrameLayout) inflater.inflate(R.layout.live_ui_base_live_chat_area_user_enter_item, null);
        rootLayout = shimmerLayout.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoText = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_info);
        backgroundView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_bg);
        addView(shimmerLayout);
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        rootLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        rootLayout.setVisibility(VISIBLE);
    }


    @Override
    public void setEnterUserInfo(UserEnterChatMessage message) {
        LiveUser user = message.user;
        // The root background is cleared so that only backgroundView's image shows behind the
        // text.
        rootLayout.setBackground(null);
        backgroundView.setImageResource(R.drawable.fx_live_ui_fx_chatroom_guade_user_enter_bg2);
        // message.user must be non-null here. The load is tied to the superclass context.
        Glide.with(context).load(user.getAvatarUrl()).into(avatarView);


        // The nickname is passed through NicknameUtils.ellipsize with a limit of 10 before it goes
        // into the fixed welcome text.
        String nickName =  NicknameUtils.ellipsize(user.getNickName(), 10);
        String welcome = "欢迎云帆-"+nickName+"进入房间";

        infoText.setTextColor(Color.WHITE);
        infoText.setText(welcome);
        // The shimmer starts on every call and is stopped only in cancelAnimation.
        shimmerLayout.startShimmer();
    }


    @Override
    public void playAnimation(LiveUserEnterFramLayout root) {

        // The animator is kept in the superclass field so that cancelAnimation can stop it.
        animator = MageAnimator.with(new EnterAnimation())
                .duration(3500)
                .onStart(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).onEnd(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // Only the end callback notifies the listener, and the start and cancel
                        // callbacks are empty.
                        if (animationStatusListener != null) {
                            animationStatusListener.onAnimationEnd(HNFxLiveUserEnterFramLayout.this);
                        }
                    }
                }).onCancel(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .playOn(root);
    }

    @Override
    public void cancelAnimation() {
        // When the animator is null or no longer running, nothing happens and the shimmer is left
        // as it is.
        if (animator != null && animator.isRunning()) {
            animator.stop();
            // Cleared so that a later cancel without a new playAnimation does nothing.
            animator = null;
            shimmerLayout.stopShimmer();
        }
    }

}
