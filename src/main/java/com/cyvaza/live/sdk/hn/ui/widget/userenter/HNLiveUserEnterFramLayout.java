/*
 * Entry banner for a user joining a live room, styled by the message type. initViews inflates a
 * shimmer row and snapshots the root and text layout params and the avatar and background
 * visibilities. setEnterUserInfo restores that snapshot first, because applyEnterStyle changes
 * these for pill-style entries and the same views are reused for every message. Without entrance
 * content it builds a default line with an optional badge, and with content it picks a style by
 * type and renders the content segments as coloured text. playAnimation and cancelAnimation drive
 * the 3.5-second enter animation and the shimmer.
 */
package com.cyvaza.live.sdk.hn.ui.widget.userenter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.effect.shimmer.ShimmerFrameLayout;
import syvelio.framework.animator.MageAnimator;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.events.enter.UserEnterChatMessage;
import com.cyvaza.live.protocol.model.EntranceShowContent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.protocol.model.RichTextMsg;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.base.ui.widget.userenter.EnterAnimation;
import com.cyvaza.live.sdk.base.ui.widget.userenter.LiveUserEnterFramLayout;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;

/**
 * 用户进场提示布局
 *
 */
public class HNLiveUserEnterFramLayout extends LiveUserEnterFramLayout {

    /**
     * This colour is the pill background for type 1, for an entrance without a colour, and for
     * unknown types.
     */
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

    /**
     * These hold the initial layout state taken in initViews, and restoreDefaultStyle applies them
     * again before each message.
     */
    private FrameLayout.LayoutParams defaultRootParams;
    private RelativeLayout.LayoutParams defaultTextParams;
    private int defaultAvatarVisibility;
    private int defaultBackgroundVisibility;

    public HNLiveUserEnterFramLayout(@NonNull Context context) {
        super(context);
    }

    public HNLiveUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        shimmerLayout = (ShimmerFrameLayout) inflater.inflate(R.layout.live_ui_base_live_chat_area_user_enter_item, null);
        rootLayout = shimmerLayout.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoText = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_info);
        backgroundView =  shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_bg);
        // A copy is stored instead of the live params object, because applyEnterStyle later edits
        // the live params in place.
        defaultRootParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) rootLayout.getLayoutParams());
        defaultTextParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) infoText.getLayoutParams());
        defaultAvatarVisibility = avatarView.getVisibility();
        defaultBackgroundVisibility = backgroundView.getVisibility();
        addView(shimmerLayout);
    }

    @Override
    public void hide() {
        rootLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        rootLayout.setVisibility(VISIBLE);
    }


    private void restoreDefaultStyle() {
        avatarView.setVisibility(defaultAvatarVisibility);
        backgroundView.setVisibility(defaultBackgroundVisibility);
        // Fresh copies are set each time, so the later in-place edits in applyEnterStyle never
        // change the saved defaults.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(defaultRootParams));
        infoText.setLayoutParams(new RelativeLayout.LayoutParams(defaultTextParams));
    }

    private void applyEnterStyle(int type,EntranceShowContent entrance){
        // The pill style hides the image background and the avatar, so only the coloured text
        // bubble shows.
        backgroundView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        // type 为 1 时使用默认背景色，否则使用下发的背景色
        if(type == 1) {
            BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_COLOR), Color.parseColor(DEFAULT_COLOR));
        }else {
            // A non-empty colour must be a string Color.parseColor accepts, such as #RRGGBB,
            // #AARRGGBB or a named colour. Anything else makes it throw IllegalArgumentException.
            String  bgColor = entrance.getBgColor();
            if (!StringUtils.isEmpty(bgColor)){
                // Both gradient ends use the same colour, so the bubble is a flat fill.
                BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(bgColor), Color.parseColor(bgColor));
            }else{
                BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_COLOR), Color.parseColor(DEFAULT_COLOR));
            }
        }
        // The root wraps its content so the bubble fits the text. The text then gets dimen_16
        // margins on the sides and dimen_5 margins above and below.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        textParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        textParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        textParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        textParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        infoText.setLayoutParams(textParams);
    }

    @Override
    public void setEnterUserInfo(UserEnterChatMessage message) {
        LiveUser user = message.user;
        int type = message.type;
        // Reset first, because the previous message may have left pill-style params and hidden
        // views.
        restoreDefaultStyle();
        // 没有entrance内容时使用默认进场效果
        EntranceShowContent entrance = message.entrance;
        // An entrance whose content list is present but empty also takes the default path.
        if (entrance == null || entrance.getContent() == null || entrance.getContent().size() <= 0) {
            SpanUtils spanUtils = new SpanUtils();


            // Guard status is checked first, so a user who is also a super-diamond member gets
            // only the guard badge.
            if (user.isGuardByServices()) {
                spanUtils.append("守护")
                        .setBold().setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff))
                        .appendSpace(6);
            } else if (user.isSuperDiamondVip()) {
                spanUtils.append("超钻会员")
                        .setBold().setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff))
                        .appendSpace(6);
            }
            // The nickname is limited to 12 through NicknameUtils.ellipsize, compared with 10 in
            // the exclusive-room layout.
            spanUtils
                    .append(NicknameUtils.ellipsize(user.getNickName(), 12))
                    .appendSpace(6)
                    .setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_base_color_F8CDD3))
                    .setBold().append("进入了房间")
                    .setBold().setForegroundColor(infoText.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
            infoText.setText(spanUtils.create());
            // The avatar is loaded on this path and for types 31 to 33. Types 1, 2 and unknown
            // types hide it through applyEnterStyle.
            Glide.with(context).load(user.getAvatarUrl()).into(avatarView);
        }else{
            ArrayList<RichTextMsg> content = entrance.getContent();
            // Types 1 and 2 both use the pill style. Type 1 always uses DEFAULT_COLOR, and type 2
            // uses the entrance colour when one is given.
            if (type == 1) {
                applyEnterStyle(type,entrance);
            } else if (type == 2) {
                applyEnterStyle(type,entrance);
            } else if (type == 31) {
                    // Types 31 to 33 keep the restored avatar and image background and differ only
                    // in the background drawable. The root background is cleared so that image
                    // shows.
                    rootLayout.setBackground(null);
                    backgroundView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg);
                    Glide.with(context).load(user.getAvatarUrl()).into(avatarView);
            } else if (type == 32) {
                    rootLayout.setBackground(null);
                    backgroundView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg2);
                    Glide.with(context).load(user.getAvatarUrl()).into(avatarView);
            } else if (type == 33) {
                    rootLayout.setBackground(null);
                    backgroundView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg3);
                    Glide.with(context).load(user.getAvatarUrl()).into(avatarView);
            } else {
                //未知类型，提示升级版本
                applyEnterStyle(1,entrance);
                ChatMessageEvent tipMessage = new ChatMessageEvent();
                tipMessage.setMessageType(1000);
                tipMessage.content = "入场效果无法展示，请升级到最新版本";
                if (sendMsgListener != null) {
                    sendMsgListener.sendMessage(tipMessage);
                }
            }
            // The content segments set the text on every content path, including unknown types.
            // Each segment is bold, coloured by its own colour string and followed by
            // appendSpace(6).
            if (content != null && content.size() > 0) {
                SpanUtils spanUtils = new SpanUtils();
                for (int j = 0; j < content.size(); j++) {
                    RichTextMsg msg = content.get(j);
                    // 第一段文本超过10个字符时截断
                    if (j == 0) {
                        String md = msg.text;
                        if (md.length()>=10){
                            msg.text = md.substring(0,10)+"...";
                        }
                    }
                    // msg.color must be a colour string that Color.parseColor accepts, or the call
                    // throws.
                    spanUtils
                            .append(msg.text)
                            .setBold()
                            .setForegroundColor(Color.parseColor(msg.color))
                            .appendSpace(6);
                }
                infoText.setText(spanUtils.create());
            }
        }
        // The shimmer restarts for every message, whichever path was taken.
        shimmerLayout.startShimmer();
    }


    @Override
    public void playAnimation(LiveUserEnterFramLayout root) {

        // Stored in the superclass field so that cancelAnimation can stop it. The 3500 ms duration
        // matches the exclusive-room layout.
        animator = MageAnimator.with(new EnterAnimation())
                .duration(3500)
                .onStart(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).onEnd(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // Only a normal end notifies the listener, and the start and cancel
                        // callbacks are empty.
                        if (animationStatusListener != null) {
                            animationStatusListener.onAnimationEnd(HNLiveUserEnterFramLayout.this);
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
        // Does nothing when the animator is null or has already finished, and then the shimmer
        // keeps running.
        if (animator != null && animator.isRunning()) {
            animator.stop();
            // Cleared so that a repeated cancel without a new playAnimation does nothing.
            animator = null;
            shimmerLayout.stopShimmer();
        }
    }

}
