/*
 * Renders an outgoing image message in the flower chat list on top of the base image-send
 * template. findViews wires the clicks once per holder: the avatar opens the sender's profile, the
 * error icon resends the message, and the image opens a one-item preview. loadAvatar and loadData
 * then fill the avatar, nickname and badge row from the cached current user. When that user or one
 * of its values is missing, they fall back to fields of the bound message.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplImageSendHolder;

import app.batch.factory.CmdJump;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.image.loader.ImageLoader;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;

import java.util.ArrayList;

public class FSChatImageSendHolder extends BaseTmplImageSendHolder<BaseFlowerChatTemplate,FlowerEntityMessage> {


    public FSChatImageSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Last step of the avatar fallback chain. A non-empty url is loaded as is. An empty or null
     * url shows the sex-based default avatar of the cached current user, or a circular placeholder
     * when no user is cached.
     */
    private void loadSelfAvatar(String url){

        if (StringUtils.isEmptyOrNull(url)){
            UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
            if (userInfo!=null){
                ChatBadges.loadActivityAvatar(getActivity(),userInfo.getSex(),getSendImageAvatarView());
            }else{
                ImageLoader.with(getActivity()).load(R.drawable.placeholder_circle).into(getSendImageAvatarView());
            }
        }else{
            loadImage(getSendImageAvatarView(),url);
        }

    }

    @Override
    public void findViews() {
        // Runs first so the base template's setup is in place before the colour and listeners
        // below are applied.
        super.findViews();

        // 修改时间的字体颜色
        getSendImageTimeView().setTextColor(getColor(R.color.FSC400));

        // 发送者的头像栏绑定点击事件，用于跳资料页
        getSendImageAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sender id is read from the message bound when the click happens, not from
                // the message bound when the listener was set.
                ChatNavigator.openUserInfo(getActivity(),getData().getSenderPushId());

            }
        });

        // 发送图片，重新发送事件
        getSendImageErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend refreshes the message time to now and sets its status to 1, then passes
                // this holder's adapter position to the activity's addIndexedTask.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().addIndexedTask(getAdapterPosition());
            }
        });

        getSendImageResView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preview opens when the attachment URL is empty or null. Otherwise the single
                // URL is wrapped in a list and shown starting at index 0.
                if (!StringUtils.isEmptyOrNull(getData().getAttUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(getData().getAttUrl());
                    CmdJump
                            .createJumpFromCmd("ImagePreviewActivity")
                            .withList("photoList",list)
                            .withInt("selectedIndex",0)
                            .go(getActivity());
                }
            }
        });
    }

    @Override
    public void loadAvatar(String url) {

        // The cached user's own avatar URL wins when it is non-empty, and the url argument is the
        // fallback. For example, a cached user with an empty avatar and an empty url ends up with
        // the sex-based default through loadSelfAvatar.
        UserInfo userInfo = (UserInfo) UserInfoCache.getInstance().getCurrentUser();
        if (userInfo != null){
            if (StringUtils.isEmptyOrNull(userInfo.getAvatarUrl())){
                loadSelfAvatar(url);
            }else{
                loadSelfAvatar(userInfo.getAvatarUrl());
            }
        } else {
            loadSelfAvatar(url);
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // The name is the current user's nickname when one is cached and non-empty, else the
        // nickname stored on the message.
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
        getSendImageNameView().setText(app.ui.util.StringUtils.ellipsize(myNickName,16));

        // VIP 和徽章展示： 设置判断时的长度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getSendImageLevelParentView().getLayoutParams();
        // The badge row is fixed at 14dp tall with a 2dp top margin. setLayoutParams re-applies
        // the edited params so the view is laid out again with them.
        layoutParams.height = DensityUtils.dp2px(getActivity(), 14.0F);
        layoutParams.topMargin=DensityUtils.dp2px(getActivity(),2.0F);
        getSendImageLevelParentView().setLayoutParams(layoutParams);

        // VIP 和徽章展示
        ChatBadges.showBadges(getActivity(), getSendImageLevelParentView(), getSendImageNameView());
    }
}
