/*
 * Binds a gift message that the current user sent. loadData picks the nickname and rebuilds a
 * LiveRoomGiftBean from the "gift" object in the ext JSON. It also stores the animation URL and
 * its type. The listeners attached in findViews use that state only when tapped. "Send again"
 * passes the bean to the activity's sendGift. The gift name, icon and container play the animation
 * only while the message status is 4. The failure view restamps the message and asks the activity
 * to resend it by adapter position.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplGiftSendHolder;
import com.cyvaza.courtship.im.util.GiftAnimationHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己送出礼物的holder
 */
public class CSIMGiftSendHolder extends BaseTmplGiftSendHolder<CSChatActivity, CSEntityMessage> {
    //再次赠送的对象
    private LiveRoomGiftBean giftBean;

    //动画的URL
    private String animUrl;

    //是否为svga动画
    private boolean isSvgaAnim = false;

    public CSIMGiftSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        //点击头像
        getSendGiftAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });

        //点击再次发送
        getSendGiftSendAgainView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // giftBean stays null until a message with a non-empty ext has been bound, and
                // until then this tap does nothing.
                if (giftBean != null) {
                    getActivity().sendGift(giftBean);
                }
            }
        });

        //点击发出来的礼物内容
        getSendGiftNameView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The status is read at tap time, so a row responds as soon as its message's
                // status becomes 4, with no rebind needed. Any other status ignores the tap.
                if ( getData().getMsgStatus() == 4) {
                    GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
                }
            }
        });

        //点击发出来的礼物图标
        getSendGiftIconView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if ( getData().getMsgStatus() == 4) {
                    GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
                }
            }
        });

        //点击区域
        getSendGiftContainer().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if ( getData().getMsgStatus() == 4) {
                    GiftAnimationHelper.play(getActivity(), animUrl, isSvgaAnim);
                }
            }
        });

        //重新发送
        getSendGiftSendFailView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The creation time and status are written before resendMessageAt, so the activity
                // resends a message stamped with the current time and status 1.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessageAt(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // 设置昵称
        if (CurrentUserManager.getInstance().getUserInfo() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getUserInfo().getNickname())) {
                getSendGiftNickNameView().setText(getData().getSenderNickname());
            } else {
                getSendGiftNickNameView().setText(CurrentUserManager.getInstance().getUserInfo().getNickname());
            }
        } else {
            getSendGiftNickNameView().setText(getData().getSenderNickname());
        }


        try {
            if (!StringUtils.isEmpty(getData().getExt())) {
                // A fresh bean per bind ties "send again" to this message's gift rather than to
                // one from an earlier bind.
                giftBean = new LiveRoomGiftBean();

                //先解析外层的字符串
                JSONObject extJsonObject = new JSONObject(getData().getExt());

                JSONObject giftJsonObject = JsonUtils.getJSONObject(extJsonObject, "gift");
                giftBean.setPropId(JsonUtils.getString("propId", giftJsonObject));
                giftBean.setPropName(JsonUtils.getString("propName", giftJsonObject));
                String iconUrl = JsonUtils.getString("iconUrl", giftJsonObject);
                giftBean.setIconUrl(iconUrl);
                String svgaUrl = JsonUtils.getString("svgaUrl", giftJsonObject);
                // The SVGA URL is stored as the bean's effect even when it is empty.
                giftBean.setEffect(svgaUrl);
                // Integer.parseInt turns "100" into 100. It throws NumberFormatException for a
                // missing or non-numeric price such as "12.5", and that ends parsing here before
                // the catch below logs it.
                giftBean.setPropPrice(Integer.parseInt(JsonUtils.getString("price", giftJsonObject)));
                giftBean.setCount(JsonUtils.getInt("count", giftJsonObject));

                // This follows the same rule as the receive side: the SVGA URL when present,
                // otherwise the icon URL with the flag false.
                if (StringUtils.isEmpty(svgaUrl)) {
                    isSvgaAnim = false;
                    animUrl = iconUrl;
                } else {
                    animUrl = svgaUrl;
                    isSvgaAnim = true;
                }
                // The count is shown as parsed. For example, propName "Rose" with count 3 renders
                // "送出 Rose x 3".
                getSendGiftNameView().setText("送出 " + giftBean.getPropName() + " x " + giftBean.getCount());

                // An empty icon URL skips the Glide load and leaves the icon view unchanged.
                if (!StringUtils.isEmpty(iconUrl)) {
                    Glide.with(getActivity())
                            .load(iconUrl)
                            .into(getSendGiftIconView());
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // Invalid ext JSON or price is only logged. The nickname set above stays.
            e.printStackTrace();
        }

    }
}
