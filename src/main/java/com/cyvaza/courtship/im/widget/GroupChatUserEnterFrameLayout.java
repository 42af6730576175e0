/*
 * Shows a group-chat entry banner. initView inflates a shimmer layout holding a background, avatar
 * and text, setEnterUserInfo styles and fills it from the event, and startAnimation plays a 3500
 * ms EnterAnimation on a given view. The intended order is setEnterUserInfo, which also starts the
 * shimmer, then startAnimation, then either stopAnimation or the end callback, which notifies the
 * listener set on the base class. Styling depends on the event's showType: 1 and 2 use a colored
 * bubble, 31 to 33 use fixed background images, and other values fall back to the type 1 bubble.
 */
package com.cyvaza.courtship.im.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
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
import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.model.EntranceShowContent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.protocol.model.RichTextMsg;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;
import com.cyvaza.live.sdk.base.ui.widget.userenter.EnterAnimation;

import java.util.ArrayList;

public class GroupChatUserEnterFrameLayout extends BaseUserEnterFrameLayout {
    /**
     * Fallback bubble color, used by type 1 and whenever an entrance has no bgColor.
     */
    private static final String DEFAULT_BG_COLOR = "#FFBE00";

    /** 闪光布局 */
    private ShimmerFrameLayout shimmerLayout;
    /** 根布局 */
    private RelativeLayout rootLayout;
    /** 头像 */
    private CircleImageView avatarView;
    /** 信息内容 */
    private TextView infoView;
    /** 整个背景 */
    private ImageView bgImage;


    public GroupChatUserEnterFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GroupChatUserEnterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Inflated without a parent and then added as this view's only child; the other view
        // fields are looked up inside it.
        shimmerLayout = (ShimmerFrameLayout) inflater.inflate(R.layout.live_ui_base_live_chat_area_user_enter_item, null);

        rootLayout = shimmerLayout.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_info);
        bgImage = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_bg);

        addView(shimmerLayout);
    }

    @Override
    public void hideContent() {
        rootLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void showContent() {
        rootLayout.setVisibility(VISIBLE);
    }

    /**
     * Turns the banner into a plain colored bubble. It hides the image background and avatar,
     * paints rootLayout with a gradient whose two stops are the same color, sizes the bubble to
     * its content and pads the text by margins.
     */
    private void setBubbleStyle(int type, EntranceShowContent entranceShowContent) {
        bgImage.setVisibility(GONE);
        avatarView.setVisibility(GONE);

        // Type 1 always uses DEFAULT_BG_COLOR, and other types use the entrance's bgColor when
        // present. A non-empty bgColor must be in a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (type == 1) {
            BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_BG_COLOR), Color.parseColor(DEFAULT_BG_COLOR));
        } else {
            String bgColor = entranceShowContent.getBgColor();
            if (!StringUtils.isEmpty(bgColor)) {
                BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(bgColor), Color.parseColor(bgColor));
            } else {
                BubbleStyler.setGradientBackground(rootLayout, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor(DEFAULT_BG_COLOR), Color.parseColor(DEFAULT_BG_COLOR));
            }
        }

        // The casts assume rootLayout sits in a FrameLayout and infoView in a RelativeLayout in
        // the inflated layout; with any other parent they throw ClassCastException.
        FrameLayout.LayoutParams rootParam = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        rootParam.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootParam.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootParam);

        RelativeLayout.LayoutParams infoViewParam = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
        infoViewParam.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        infoViewParam.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        infoViewParam.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        infoViewParam.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        infoView.setLayoutParams(infoViewParam);
    }


    @Override
    public void setEnterUserInfo(CSSummonGroupEnterEffectEvent msg) {
        LiveUser enterUser = msg.user;
        int showType = msg.showType;
        EntranceShowContent showMessage = msg.showObject;

        // Without rich content the text is built here: an optional bold label, where the guard
        // label takes precedence over the super-diamond one, then the nickname passed through
        // NicknameUtils.truncate with 12, then "进入了房间". The avatar is loaded as well, and no
        // bubble style is applied on this path.
        if (showMessage == null || showMessage.getContent() == null || showMessage.getContent().size() <= 0) {
            SpanUtils sputils = new SpanUtils();
            // 守护信息
            if (enterUser.isGuardByServices()) {
                sputils.append("守护").setBold().setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff)).setSpacing(6);
            } else if (enterUser.isSuperDiamondVip()) {
                sputils.append("超钻会员").setBold().setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff)).setSpacing(6);
            }

            sputils.append(NicknameUtils.truncate(enterUser.getNickName(), 12))
                    .setSpacing(6)
                    .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_F8CDD3))
                    .setBold()
                    .append("进入了房间")
                    .setBold()
                    .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));

            infoView.setText(sputils.create());

            //头像
            Glide.with(context).load(enterUser.getAvatarUrl()).into(avatarView);
        } else {
            ArrayList<RichTextMsg> contentList = showMessage.getContent();
            // Types 1 and 2 share setBubbleStyle, which tells them apart only by where the color
            // comes from.
            if (showType == 1) {
                setBubbleStyle(showType, showMessage);
            } else if (showType == 2) {
                setBubbleStyle(showType, showMessage);
            } else if (showType == 31) {
                // Clearing the background lets the fixed image in bgImage show. The three types
                // differ only in which drawable is used.
                rootLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg);
                Glide.with(context).load(enterUser.getAvatarUrl()).into(avatarView);
            } else if (showType == 32) {
                rootLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg2);
                Glide.with(context).load(enterUser.getAvatarUrl()).into(avatarView);
            } else if (showType == 33) {
                rootLayout.setBackground(null);
                bgImage.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg3);
                Glide.with(context).load(enterUser.getAvatarUrl()).into(avatarView);
            } else {
                setBubbleStyle(1, showMessage);

                ChatMessageEvent tips = new ChatMessageEvent();
                tips.setType(1000);
                tips.content = "入场效果无法展示，请升级到最新版本";
            }
            //动态设置样式
            if (contentList != null && contentList.size() > 0) {
                SpanUtils su = new SpanUtils();
                for (int i = 0; i < contentList.size(); i++) {
                    RichTextMsg richTextMsg = contentList.get(i);
                    //第一段文本达到10位时截断，超出部分用...代替
                    if (i == 0) {
                        String text = richTextMsg.text;
                        if (text.length() >= 10) {
                            text = text.substring(0, 10) + "...";
                            richTextMsg.text = text;
                        }
                    }
                    su.append((CharSequence) richTextMsg.text).setBold().setForegroundColor(Color.parseColor(richTextMsg.color)).setSpacing(6);
                }
                infoView.setText(su.create());
            }
        }

        // Runs on both paths; stopAnimation stops it again.
        shimmerLayout.startShimmer();
    }


    @Override
    public void startAnimation(BaseUserEnterFrameLayout viewGroup) {
        // The animation runs on the given view, which may differ from this one, while the end
        // callback always reports this view. The animator is kept in the base animator field so
        // that stopAnimation can reach it.
        animator = MageAnimator.with(new EnterAnimation())
                .duration(3500)
                .onStart(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).onEnd(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (enterAnimationStatusListener != null) {
                            enterAnimationStatusListener.onEnterAnimationEnd(GroupChatUserEnterFrameLayout.this);
                        }
                    }
                }).onCancel(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(viewGroup);
    }

    @Override
    public void stopAnimation() {
        // The animator and the shimmer are stopped only while the animation is still running. Once
        // it has ended on its own, this does nothing, and the field keeps the finished animator.
        if (animator != null && animator.isRunning()) {
            animator.stop();
            animator = null;
            shimmerLayout.stopShimmer();
        }
    }
}
