/*
 * Renders an outgoing text-template message in the flower chat list. findViews wires three clicks:
 * the avatar opens a profile, the error icon resends, and the text starts a match_004 batch action
 * toward the receiver. loadAvatar, loadData and loadBkgBubble then fill the avatar, nickname,
 * badge row, body and bubble. Self data comes from the cached current user, with fields of the
 * bound message as fallbacks.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.batch.factory.BatchFactory;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.image.loader.ImageLoader;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class FSChatImageTextSendHolder extends BaseTmplImageTextSendHolder<BaseFlowerChatTemplate,FlowerEntityMessage> {

    public FSChatImageTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * End of the avatar fallback chain. A non-empty url is loaded directly. An empty or null url
     * shows the sex-based default for the cached user, or a circular placeholder when no user is
     * cached.
     */
    private void loadSelfAvatar(String url){
        if (StringUtils.isEmptyOrNull(url)){
            UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
            if (userInfo!=null){
                ChatBadges.loadActivityAvatar(getActivity(),userInfo.getSex(),getSendTextAvatarView());
            }else{
                ImageLoader.with(getActivity()).load(R.drawable.placeholder_circle).into(getSendTextAvatarView());
            }
        }else{
            loadImage(getSendTextAvatarView(),url);
        }
    }

    @Override
    public void findViews() {
        super.findViews();

        // 修改时间的字体颜色
        getSendTextTimeView().setTextColor(getColor(R.color.FSC400));

        // 发送者的头像栏绑定点击事件，用于跳资料页
        getSendTextAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sender id is taken from whichever message is bound when the tap happens.
                ChatNavigator.openUserInfo(getActivity(),getData().getSenderPushId());
            }
        });

        // 发送文字，重新发送事件
        getSendTextErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend stamps the current time and status 1 on the bound message, then queues
                // this adapter position through the activity's addIndexedTask.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().addIndexedTask(getAdapterPosition());
            }
        });

        getSendTextContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets the receiver's push id with actionType 1, mirroring the receive holder,
                // which targets the sender.
                BatchFactory
                        .ofString("match_004")
                        .withString("toUid",getData().getReceiverPushId())
                        .withInt("actionType",1).go(getActivity());
            }
        });

    }

    @Override
    public void loadAvatar(String url) {
        // The cached user's avatar URL takes precedence when non-empty, else the url argument is
        // used. For example, with no cached user and an empty url, loadSelfAvatar ends on the
        // placeholder drawable.
        UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();

        if(userInfo != null){
            if (StringUtils.isEmptyOrNull(userInfo.getAvatarUrl())){
                loadSelfAvatar(url);
            }else{
                loadSelfAvatar(userInfo.getAvatarUrl());
            }
        }else{
            loadSelfAvatar(url);
        }


    }

    @Override
    public void loadBkgBubble(JSONObject jsonTmpl) {
        // Super is called first so this background replaces the template's bubble rather than
        // being overwritten by it.
        super.loadBkgBubble(jsonTmpl);
        getSendTextMsgContainerView().setBackgroundResource(R.drawable.icon_j_bkg_chat_me);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Prefers the cached user's non-empty nickname. With no cached user or an empty nickname,
        // it uses the sender nickname on the message.
        String myNickName = "";
        if (UserInfoCache.getInstance().getCurrentUser()!=null){
            if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getNickname())){
                myNickName = getData().getSenderNickname();
            }else{
                myNickName = UserInfoCache.getInstance().getCurrentUser().getNickname();
            }

        }else{
            myNickName = getData().getSenderNickname();
        }
        // 设置名字
        getSendTextNameView().setText(app.ui.util.StringUtils.ellipsize(myNickName,16));

        // VIP 和徽章展示： 设置判断时的长度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getSendTextLevelParentView().getLayoutParams();
        // The badge row gets a fixed 14dp height and 2dp top margin. setLayoutParams pushes the
        // change so the view is laid out again.
        layoutParams.height = DensityUtils.dp2px(getActivity(), 14.0F);
        layoutParams.topMargin=DensityUtils.dp2px(getActivity(),2.0F);
        getSendTextLevelParentView().setLayoutParams(layoutParams);

        // VIP 和徽章展示
        ChatBadges.showBadges(getActivity(), getSendTextLevelParentView(), getSendTextNameView());

        // 文字正文内容取自 attExt 的 text 字段
        try {
            // The body comes from the text field of attExt parsed as JSON. On JSONException only
            // the stack trace is printed, and the content view is left unchanged.
            String mLoadContent = JsonUtils.getString("text", new JSONObject(getData().getAttExt()));
            getSendTextContentView().setText(mLoadContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
