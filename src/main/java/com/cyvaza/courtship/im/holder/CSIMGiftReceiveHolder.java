/*
 * Binds a received gift message to its chat row. loadData reads the sender nickname and the "gift"
 * object inside the message's ext JSON. It fills the gift label and icon, then stores the
 * animation URL and its type in the two fields. The listeners attached once in findViews read
 * those fields only when tapped, so a tap plays the animation of whichever message was bound most
 * recently. Tapping the avatar opens the sender's profile instead.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplGiftReceiveHolder;
import com.cyvaza.courtship.im.util.GiftAnimationHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面收到礼物的holder
 */
public class CSIMGiftReceiveHolder extends BaseTmplGiftReceiveHolder<CSChatActivity, CSEntityMessage> {
    //动画的URL
    private String animUrl;

    //是否为svga动画
    private boolean isSvgaAnim = false;

    public CSIMGiftReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        //点击头像
        getReceiveGiftAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The sender id is read from getData() at tap time instead of being captured, so a
                // recycled row opens the profile of the message it currently shows.
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });

        //点击礼物内容
        getReceiveGiftNameView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The name, the icon and the whole container share this action, so a tap on any of
                // the three plays the same animation.
                GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
            }
        });

        //点击礼物图标
        getReceiveGiftIconView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
            }
        });

        //点击区域
        getReceiveGiftContainer().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        getReceiveGiftNickNameView().setText(getData().getSenderNickname());
        try {
            // An empty ext skips all gift parsing, and this call then writes nothing to the gift
            // label, the icon or the animation fields.
            if (!StringUtils.isEmpty(getData().getExt())) {
                //先解析外层的字符串
                JSONObject extJsonObject = new JSONObject(getData().getExt());

                JSONObject giftJsonObject = JsonUtils.getJSONObject(extJsonObject, "gift");
                String propId = JsonUtils.getString("propId", giftJsonObject);
                String propName = JsonUtils.getString("propName", giftJsonObject);
                String iconUrl = JsonUtils.getString("iconUrl", giftJsonObject);
                String svgaUrl = JsonUtils.getString("svgaUrl", giftJsonObject);
                String income = JsonUtils.getString("income", giftJsonObject);
                String price = JsonUtils.getString("price", giftJsonObject);
                int count = JsonUtils.getInt("count", giftJsonObject);

                // The SVGA URL wins when present. Otherwise the static icon URL becomes the
                // animation source and the flag is false. For example, svgaUrl "" with iconUrl
                // "a.png" gives animUrl "a.png" and isSvgaAnim false.
                if (StringUtils.isEmpty(svgaUrl)) {
                    isSvgaAnim = false;
                    animUrl = iconUrl;
                } else {
                    animUrl = svgaUrl;
                    isSvgaAnim = true;
                }

                // A zero or negative count is shown as 1, so count 0 with propName "Rose" renders
                // "送你 Rose x 1".
                if (count <= 0) {
                    count = 1;
                }

                getReceiveGiftNameView().setText("送你 " + propName + " x " + count);

                // An empty icon URL skips the Glide load, and the icon view keeps whatever it
                // already showed.
                if (!StringUtils.isEmpty(iconUrl)) {
                    Glide.with(getActivity())
                            .load(iconUrl)
                            .into(getReceiveGiftIconView());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
