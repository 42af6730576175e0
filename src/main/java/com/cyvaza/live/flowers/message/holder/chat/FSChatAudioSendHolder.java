/*
 * Binds the current user's own voice message row on top of the base audio send holder. findViews
 * styles the duration text and play animation, then wires the avatar click and the failed-send
 * retry click. loadData shows a name that prefers the cached current user's nickname over the
 * message's sender nickname, then sizes the badge container and shows badges. loadAvatar and
 * loadSelfAvatar try the cached user's avatar first, then the passed url, then a sex-based
 * default, then a placeholder. UserInfoCache is read again on every bind, so changes there appear
 * on the next bind.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.loader.ImageLoader;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;
import app.util.DensityUtils;
import app.ui.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplAudioSendHolder;

import org.json.JSONObject;

/**
 * 功能描述：自己语音消息发送Holder
 */
public class FSChatAudioSendHolder extends BaseTmplAudioSendHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    /**
     * 构造方法
     */
    public FSChatAudioSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The duration text gets a fixed color resource once, when the views are looked up.
        getSendAudioTimeView().setTextColor(getColor(2131099769));

        /** 设置播放动画的尺寸 **/
        LinearLayout.LayoutParams recAudioLayoutParams = (LinearLayout.LayoutParams) getSendAudioPlayAnim().getLayoutParams();
        // The play animation becomes a 16 by 16 dp square; the cast requires a LinearLayout
        // parent.
        recAudioLayoutParams.width = DensityUtils.dpToPx(getActivity(), 16);
        recAudioLayoutParams.height = DensityUtils.dpToPx(getActivity(), 16);
        getSendAudioPlayAnim().setLayoutParams(recAudioLayoutParams);

        getSendAudioAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push id is read from the bound message when the click happens, not when the
                // listener is created.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });

        getSendErrorAudioView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry of a failed send: the message gets the current time as its creation time
                // and status 1. Only after that update is its adapter position handed to the
                // activity's addIndexedTask.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().addIndexedTask(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        String nickName;
        // The name is the cached user's nickname when a user is cached and that nickname is
        // non-empty. Otherwise the message's sender nickname is used; for example, a cached user
        // with an empty nickname falls back to the message.
        if (UserInfoCache.getInstance().getCurrentUser() != null) {
            if (app.util.StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getNickName())) {
                nickName = getData().getSenderNickname();
            } else {
                nickName = UserInfoCache.getInstance().getCurrentUser().getNickName();
            }
        } else {
            nickName = getData().getSenderNickname();
        }
        // The chosen name is shortened by ellipsize with a limit of 16.
        getSendAudioNameView().setText(app.live.util2.StringUtils.ellipsize(nickName, 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getSendAudioLevelParentView().getLayoutParams();
        // The badge container is given a 14 dp height and a 2 dp top margin.
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getSendAudioLevelParentView().setLayoutParams(layoutParams);

        /** 会话标签UI显示 **/
        ChatBadges.showBadges(getActivity(), getSendAudioLevelParentView(), getSendAudioNameView());
    }

    @Override
    public void loadAvatar(String avatar) {
        // A non-empty avatar on the cached user wins over the passed url. The passed url is used
        // only when no user is cached or the cached avatar is empty.
        UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
        if (userInfo != null) {
            if (app.util.StringUtils.isEmptyOrNull(userInfo.getAvatar())) {
                loadSelfAvatar(avatar);
            } else {
                loadSelfAvatar(userInfo.getAvatar());
            }
        } else {
            loadSelfAvatar(avatar);
        }
    }

    private void loadSelfAvatar(String avatar) {
        // With no usable url, a cached user gets a default that ChatBadges picks from that user's
        // sex. Without a cached user, ImageLoader only sets a placeholder drawable and loads no
        // url.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
            if (userInfo != null) {
                ChatBadges.loadActivityAvatar(getActivity(), userInfo.getSex(), getSendAudioAvatarView());
            } else {
                ImageLoader.with(getActivity())
                        .placeholder(2131231143)
                        .into(getSendAudioAvatarView());
            }
        } else {
            loadImage(getSendAudioAvatarView(), avatar);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject adorn) {
        super.loadBkgBubble(adorn);
        // This is applied after super, so the fixed drawable replaces any background the base set
        // from the adorn data.
        getSendAudioLayout().setBackgroundResource(2131231575);
    }
}
