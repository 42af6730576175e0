/*
 * Shows a chat-area entrance banner for a user joining the room and plays its entrance animation.
 * initViews inflates a shimmer layout and keeps copies of the container and text layout params and
 * of the avatar and background visibilities. setEnterUserInfo first puts those defaults back, then
 * styles the banner by enterType, fills the text from the user's nickname or from the server's
 * rich-text pieces, and starts the shimmer. playAnimation runs a 3.5 second animation on a given
 * view and reports its end to the listener; cancelAnimation stops a running one together with the
 * shimmer.
 */
package com.cyvaza.live.sdk.base.ui.widget.userenter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;
import com.cyvaza.live.sdk.base.ui.utils.NicknameUtils;

import java.util.ArrayList;

/**
 * 房间人员入场提示布局
 */
public class JYLiveUserEnterFramLayout extends LiveUserEnterFramLayout {

    /**
     * Default banner colour. Type 1 always uses it, and other types use it when the server sends
     * no background colour.
     */
    private static final String defaultBgColor = "#FFBE00";

    private ShimmerFrameLayout shimmerLayout;
    private RelativeLayout container;
    private CircleImageView avatarView;
    private TextView infoView;
    private ImageView bgView;

    /**
     * Snapshots taken once in initViews. restoreDefaultStyle puts them back before each message,
     * because applyEnterStyle edits the live params in place.
     */
    private FrameLayout.LayoutParams defaultContainerParams;
    private RelativeLayout.LayoutParams defaultInfoParams;
    private int defaultAvatarVisibility;
    private int defaultBgVisibility;

    public JYLiveUserEnterFramLayout(@NonNull Context context) {
        super(context);
    }

    public JYLiveUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the base constructor, so these fields must not get field initializers, or they
     * would be reset after this call; context and inflater are already set.
     */
    @Override
    protected void initViews() {
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // then gives it default FrameLayout params.
        shimmerLayout = (ShimmerFrameLayout) inflater.inflate(R.layout.live_ui_base_live_chat_area_user_enter_item, null);
        container = shimmerLayout.findViewById(R.id.live_ui_live_chat_area_user_enter);
        avatarView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_avatar);
        infoView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_info);
        bgView = shimmerLayout.findViewById(R.id.live_ui_live_chat_user_enter_bg);
        // Built with the LayoutParams copy constructors, so later edits to the live params, as in
        // applyEnterStyle, do not change the saved defaults.
        defaultContainerParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) container.getLayoutParams());
        defaultInfoParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) infoView.getLayoutParams());
        defaultAvatarVisibility = avatarView.getVisibility();
        defaultBgVisibility = bgView.getVisibility();

        addView(shimmerLayout);
    }

    @Override
    public void hide() {
        // Only the inner container is hidden, and INVISIBLE keeps its space in layout, unlike
        // GONE.
        container.setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    private void restoreDefaultStyle() {
        avatarView.setVisibility(defaultAvatarVisibility);
        bgView.setVisibility(defaultBgVisibility);
        // Fresh copies are set each time, so the saved defaults are never the objects that
        // applyEnterStyle later edits.
        container.setLayoutParams(new FrameLayout.LayoutParams(defaultContainerParams));
        infoView.setLayoutParams(new RelativeLayout.LayoutParams(defaultInfoParams));
    }

    /**
     * Hides the background image and avatar, paints the container with a left-to-right gradient
     * whose two ends share one colour, sizes the container to its content and gives the text
     * margins from dimen_16 and dimen_5. Type 1 always gets the default colour; any other type
     * gets entranceShowContent's bgColor when it is non-empty, else the default.
     */
    private void applyEnterStyle(int type, EntranceShowContent entranceShowContent){
        // 先把原来的多余view隐藏
        bgView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);

        // 根据类型设置对应的背景
        if (type == 1) {
            BubbleStyler.setGradientBackground(container,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    Color.parseColor(defaultBgColor),
                    Color.parseColor(defaultBgColor));
        } else  {
            // entranceShowContent is non-null here, because setEnterUserInfo returns early when it
            // is null or has no content.
            String bgColor = entranceShowContent.getBgColor();
            // 空则设置默认颜色，否则显示后台颜色
            if (!StringUtils.isEmpty(bgColor)){
                BubbleStyler.setGradientBackground(container,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor(bgColor),
                        Color.parseColor(bgColor));
            } else {
                BubbleStyler.setGradientBackground(container,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor(defaultBgColor),
                        Color.parseColor(defaultBgColor));
            }
        }

        // 设置通用的样式
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The container is shrunk to wrap its content; restoreDefaultStyle undoes this before the
        // next message.
        flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        flp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(flp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
        // The margins are read from resources on each call, so they follow the device's dimen
        // values.
        rlp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        rlp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        rlp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        rlp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        infoView.setLayoutParams(rlp);
    }

    /**
     * Fills the banner for one entrance message. With no server content it builds the text from
     * the user and returns; otherwise it styles by enterType and then renders the content pieces.
     */
    @Override
    public void setEnterUserInfo(UserEnterChatMessage enterInfo) {
        LiveUser liveUser = enterInfo.liveUser;
        int type = enterInfo.enterType;
        // Defaults go back first, so a banner reused for another message does not keep the
        // wrap-content size, margins or hidden avatar of the previous style.
        restoreDefaultStyle();
        EntranceShowContent entranceShowContent = enterInfo.showContent;

        //适配后台字段
        if (entranceShowContent == null
                || entranceShowContent.getContent() == null
                || entranceShowContent.getContent().size() <= 0){

            // Fallback text: an optional label, then the nickname and the entry text. Only one
            // label is added, and the guard check wins over the super diamond VIP check.
            SpanUtils spanUtils = new SpanUtils();
            if (liveUser.isGuardByServices()){
                spanUtils.append("守护")
                        .setBold()
                        .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff))
                        .appendSpace(6);
            } else if (liveUser.isSuperDiamondVip()) {
                spanUtils.append("超钻会员")
                        .setBold()
                        .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff))
                        .appendSpace(6);
            }

            // 根据长度截取昵称
            String nickname = NicknameUtils.truncate(liveUser.getNickName(), 12);
            spanUtils.append(nickname)
                    .appendSpace(6)
                    .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_F8CDD3))
                    .setBold()
                    .append("进入了房间")
                    .setBold()
                    .setForegroundColor(infoView.getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));

            infoView.setText(spanUtils.create());
            
            // This path changes no style beyond the restored defaults, so the avatar and
            // background view show with the layout's own visibility.
            Glide
                    .with(context)
                    .load(liveUser.getAvatarUrl())
                    .into(avatarView);

            shimmerLayout.startShimmer();
            // Returning here skips the enterType styling and the rich-text rendering below.
            return;
        }

        ArrayList<RichTextMsg> struct = entranceShowContent.getContent();

        // Types 1 and 2 both go through applyEnterStyle, which treats them differently only in the
        // choice of background colour.
        if (type == 1) {
              
            applyEnterStyle(type, entranceShowContent);
            
        } else if (type == 2) {
            
            applyEnterStyle(type, entranceShowContent);
            
        } else if (type == 31) {

            // For types 31 to 33 the container background is cleared so that one of three
            // drawables in bgView forms the backdrop. The avatar and background view keep the
            // visibilities restored above, and the avatar is loaded.
            container.setBackground(null);
            bgView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg);
            Glide
                    .with(context)
                    .load(liveUser.getAvatarUrl())
                    .into(avatarView);

        } else if (type == 32) {

            container.setBackground(null);
            bgView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg2);
            Glide
                    .with(context)
                    .load(liveUser.getAvatarUrl())
                    .into(avatarView);

        } else if (type == 33) {

            container.setBackground(null);
            bgView.setImageResource(R.drawable.live_ui_jy_chatroom_guade_user_enter_bg3);
            Glide
                    .with(context)
                    .load(liveUser.getAvatarUrl())
                    .into(avatarView);
            
        } else {
            // 不支持的入场类型：按默认样式展示，并提示升级
            applyEnterStyle(1, entranceShowContent);
            // An unknown type is styled as type 1, and a chat event with msgType 1000 and an
            // upgrade prompt goes to sendMsgListener if one is set. The content text is still
            // rendered below.
            ChatMessageEvent e = new ChatMessageEvent();
            e.setMsgType(1000);
            e.text = "入场效果无法展示，请升级到最新版本";
            
            if (sendMsgListener != null){
                sendMsgListener.send(e);
            }
        }

        // 最后展示视图
        if (struct != null && struct.size() > 0){
            // Each piece is appended bold, in its own colour parsed with Color.parseColor, and
            // followed by a space of width 6; only the first piece is shortened.
            SpanUtils spanUtils = new SpanUtils();
            for (int i = 0; i < struct.size(); i++) {
                RichTextMsg t = struct.get(i);

                // 如果字符长度不小于10，则进行截取
                if (i == 0){
                    String text = t.text;
                    // Example: "abcdefghijkl" (12 chars) becomes "abcdefghij..."; a 10-char text
                    // also gets the ellipsis because the test is >= 10, while 9 chars stay as they
                    // are. The result is written back into t.text, so the message object keeps the
                    // shortened text.
                    if (text.length() >= 10){
                        text = text.substring(0, 10);
                        t.text =text + "...";
                    }
                }

                spanUtils.append(t.text)
                        .setBold()
                        .setForegroundColor(Color.parseColor(t.color))
                        .appendSpace(6);
            }

            infoView.setText(spanUtils.create());
        }

        // The shimmer starts for every styled type, including unknown ones.
        shimmerLayout.startShimmer();
    }

    /**
     * The animation runs on the view passed in, but the end callback reports this layout to the
     * listener. It is stored in animator so that cancelAnimation can stop it; the start and cancel
     * callbacks do nothing.
     */
    @Override
    public void playAnimation(LiveUserEnterFramLayout view) {
        this.animator = MageAnimator
                .with(new EnterAnimation())
                .duration(3500)
                .onStart(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .onEnd(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (animationStatusListener != null) {
                            animationStatusListener.onAnimationEnd(JYLiveUserEnterFramLayout.this);
                        }
                    }
                })
                .onCancel(new MageAnimator.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .playOn(view);
    }

    @Override
    public void cancelAnimation() {
        // Only a running animator is stopped and cleared; otherwise nothing changes, and the
        // shimmer keeps running.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.stop();
            this.animator = null;
            shimmerLayout.stopShimmer();
        }
    }

}
