/*
 * Binds the current user's own gift message row and keeps the parsed gift so it can be sent again.
 * loadData shows a name that prefers the cached current user's nickname, shows badges, then parses
 * the message's ext JSON into a new GiftProp stored in giftBean; the gift text and icon are filled
 * from it. The send-again click passes giftBean to the activity's handleChatAction, so it depends
 * on loadData having run first. The failed-send click marks the message for retry. Avatars prefer
 * the cached user's avatar, then the passed url, then a sex-based default, then a placeholder.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.loader.ImageLoader;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;
import app.live.panel.gift.model.GiftProp;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.ui.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.ui.listener.ClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：礼物消息发送
 */
public class FSChatGiftSendHolder extends BaseTmplGiftSendHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    /**
     * Set in loadData: true when the gift has a non-empty svgaUrl, false otherwise.
     */
    private boolean isSvgaAnim = false;

    /**
     * Holds the svgaUrl when present, otherwise the iconUrl.
     */
    private String animUrl;

    /**
     * Replaced in loadData only when ext is non-empty, and read by the send-again click. It is
     * null until the first such bind.
     */
    private GiftProp giftBean;

    public FSChatGiftSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The time text gets a fixed color resource once, after the base view lookup.
        getSendGiftTimeView().setTextColor(getColor(2131099769));

        getSendGiftAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push id comes from the bound message at click time.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });

        getSendGiftSendAgainView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // If no gift has been parsed yet, the click does nothing.
                if (giftBean != null) {
                    getActivity().handleChatAction(giftBean);
                }
            }
        });

        getSendGiftSendFailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry of a failed send: the creation time is set to now and the status to 1. The
                // message is updated before its adapter position goes to the activity's
                // addIndexedTask.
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
        // The cached user's non-empty nickname is used first; otherwise the message's sender
        // nickname is used, including when no user is cached.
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
        getSendGiftNickNameView().setText(app.live.util2.StringUtils.ellipsize(nickName, 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getSendGiftLevelParentView().getLayoutParams();
        // The badge container gets a 14 dp height and a 2 dp top margin.
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getSendGiftLevelParentView().setLayoutParams(layoutParams);

        /**
         * 会话标签UI显示
         */
        ChatBadges.showBadges(getActivity(), getSendGiftLevelParentView(), getSendGiftNickNameView());


        // When ext is empty, giftBean and the gift views keep whatever they held before.
        if (!app.util.StringUtils.isEmptyOrNull(getData().getExt())) {
            String ext = getData().getExt();
            try {
                // giftBean is assigned before parsing, so after a JSONException it stays non-null
                // and holds only the fields set before the failure.
                giftBean = new GiftProp();
                JSONObject rootObj = new JSONObject(ext);
                JSONObject giftObject = JsonUtils.getJsonObject(rootObj, "gift");
                giftBean.setPropId(JsonUtils.getString("propId", giftObject));
                giftBean.setPropName(JsonUtils.getString("propName", giftObject));
                String iconUrl = JsonUtils.getString("iconUrl", giftObject);
                giftBean.setPropIconUrl(iconUrl);
                String svgaUrl = JsonUtils.getString("svgaUrl", giftObject);
                giftBean.setPropSvg(svgaUrl);
                try {
                    // Price must be integer text. Text such as "9.9", or a null string, throws
                    // NumberFormatException here; it is caught at once, so the price stays unset
                    // and parsing goes on.
                    giftBean.setPropPrice(Integer.parseInt(JsonUtils.getString("price", giftObject)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The count is stored exactly as JsonUtils returns it.
                giftBean.setCount(JsonUtils.getInt("count", giftObject));


                // An empty svgaUrl makes the static icon url the animation source.
                if (app.util.StringUtils.isEmptyOrNull(svgaUrl)) {
                    isSvgaAnim = false;
                    animUrl = iconUrl;
                } else {
                    isSvgaAnim = true;
                    animUrl = svgaUrl;
                }

                // The text is built from the stored gift; for example, name Rose with count 3
                // gives "送出 Rose x 3".
                getSendGiftNameView().setText("送出 " + giftBean.getPropName() + " x " + giftBean.getCount());
                // The icon is loaded only when iconUrl is non-empty.
                if (!app.util.StringUtils.isEmptyOrNull(iconUrl)) {
                    ImageLoader.with(getActivity())
                            .load(iconUrl)
                            .into(getSendGiftIconView());
                }


            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 加载用户头像
     */
    @Override
    public void loadAvatar(String avatar) {
        // A non-empty cached avatar wins; the passed url is used only when no user is cached or
        // the cached avatar is empty.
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
        // sex. With no cached user, only a placeholder drawable is set.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
            if (userInfo != null) {
                ChatBadges.loadActivityAvatar(getActivity(), userInfo.getSex(), getSendGiftAvatarView());
            } else {
                ImageLoader.with(getActivity())
                        .placeholder(2131231143)
                        .into(getSendGiftAvatarView());
            }
        } else {
            loadImage(getSendGiftAvatarView(), avatar);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject adorn) {
        super.loadBkgBubble(adorn);
        // This runs after super, so the fixed drawable replaces the base's background.
        getSendGiftMsgContainer().setBackgroundResource(2131231575);
    }
}
