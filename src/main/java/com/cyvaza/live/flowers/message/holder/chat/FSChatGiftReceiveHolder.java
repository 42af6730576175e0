/*
 * Binds a received gift message row. It handles the sender name, badges, name color and avatar the
 * same way the other received rows do. loadData also parses the message's ext string as JSON,
 * takes its "gift" object, and shows the gift name with its count, the icon and an income line
 * scaled by calcFloatValue. The isSvgaAnim and animUrl fields are filled during that parse from
 * the gift's svgaUrl and iconUrl.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.loader.ImageLoader;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.ui.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.ui.listener.ClickListener;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：礼物消息收到
 */
public class FSChatGiftReceiveHolder extends BaseTmplGiftReceiveHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    /**
     * Set in loadData: true when the gift has a non-empty svgaUrl, false otherwise.
     */
    private boolean isSvgaAnim = false;

    /**
     * Holds the svgaUrl when one is present, otherwise the iconUrl.
     */
    private String animUrl;

    public FSChatGiftReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The time text gets a fixed color resource once, after the base has found the views.
        getReceiveGiftTimeView().setTextColor(getColor(2131099769));

        getReceiveGiftAvatarView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The sender push id is taken from the bound message at click time.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        // The sender nickname is shortened by ellipsize with a limit of 16.
        getReceiveGiftNickNameView().setText(app.live.util2.StringUtils.ellipsize(getData().getSenderNickname(), 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getReceiveGiftLevelParentView().getLayoutParams();
        // The badge container gets a 14 dp height and a 2 dp top margin.
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getReceiveGiftLevelParentView().setLayoutParams(layoutParams);

        // With no conversation on the activity, the badges and name color are skipped.
        if (getActivity().getConversation() != null) {
            /** 会话标签UI显示 **/
            ChatBadges.showConversationBadges(getActivity(), getReceiveGiftLevelParentView(), getActivity().getConversation(), false);
            // An isVip of exactly 1 selects this color resource; any other value selects the
            // second one.
            if (getActivity().getConversation().getIsVip() == 1) {
                getReceiveGiftNickNameView().setTextColor(getActivity().getResources().getColor(2131099796));
            } else {
                getReceiveGiftNickNameView().setTextColor(getActivity().getResources().getColor(2131099762));
            }
        }


        // Gift details are parsed only when ext is non-empty; otherwise the gift text and icon
        // views are not touched in this bind.
        if (!app.util.StringUtils.isEmptyOrNull(getData().getExt())) {
            String ext = getData().getExt();
            try {
                // Malformed ext makes this constructor throw JSONException, which is caught below,
                // so no gift view is updated in that bind.
                JSONObject rootObj = new JSONObject(ext);
                JSONObject giftObject = JsonUtils.getJsonObject(rootObj, "gift");
                String propId = JsonUtils.getString("propId", giftObject);
                String propName = JsonUtils.getString("propName", giftObject);
                String iconUrl = JsonUtils.getString("iconUrl", giftObject);
                String svgaUrl = JsonUtils.getString("svgaUrl", giftObject);
                int income = JsonUtils.getInt("income", giftObject);
                String price = JsonUtils.getString("price", giftObject);
                int count = JsonUtils.getInt("count", giftObject);

                // An empty svgaUrl makes the static icon url the animation source.
                if (app.util.StringUtils.isEmptyOrNull(svgaUrl)) {
                    isSvgaAnim = false;
                    animUrl = iconUrl;
                } else {
                    isSvgaAnim = true;
                    animUrl = svgaUrl;
                }

                // A count of 0 or below is shown as 1; for example, count 0 for a gift named Rose
                // gives "送你 Rose x 1".
                if (count <= 0) {
                    count = 1;
                }

                getReceiveGiftNameView().setText("送你 " + propName + " x " + count);
                // The icon is loaded only when iconUrl is non-empty.
                if (!app.util.StringUtils.isEmptyOrNull(iconUrl)) {
                    ImageLoader.with(getActivity())
                            .load(iconUrl)
                            .into(getReceiveGiftIconView());
                }

                // The income is scaled by 0.01; for example, income 1250 makes this line read "收益
                // +12.5元".
                getReceiveGiftProfitTextView().setText("收益 +" + calcFloatValue(income, 0.01f) + "元");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param price      礼物金额
     * @param proportion 比例
     */
    private float calcFloatValue(float price, float proportion) {
        // Both factors go through String.valueOf before BigDecimal, so the product uses their
        // decimal text. For example, 1250 and 0.01f become "1250.0" and "0.01", multiply to
        // 12.500, and convert back to the float 12.5.
        return new BigDecimal(String.valueOf(price)).multiply(new BigDecimal(String.valueOf(proportion))).floatValue();
    }

    @Override
    public void loadAvatar(String avatar) {
        // A null or empty url falls back to a ChatBadges default based on the sender's sex.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            ChatBadges.loadActivityAvatar(getActivity(), getData().getSex(), getReceiveGiftAvatarView());
        } else {
            loadImage(getReceiveGiftAvatarView(), avatar);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject adorn) {
        super.loadBkgBubble(adorn);
        // This runs after super, so the fixed drawable replaces the background the base set.
        getReceiveGiftMsgContainer().setBackgroundResource(2131231571);
    }

}
