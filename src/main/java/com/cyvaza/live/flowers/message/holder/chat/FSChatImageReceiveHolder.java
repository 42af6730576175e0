/*
 * Binds a received image message row on top of the base image receive holder. findViews sets the
 * time text color and wires two clicks: the avatar opens the sender's profile, and the image opens
 * a preview of the message's attachment url through CmdJump. loadData fills the shortened sender
 * name and, only when the activity has a conversation, its badges and a VIP-dependent name color.
 * loadAvatar uses the passed url or falls back to a default based on the sender's sex.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import app.batch.factory.CmdJump;
import app.util.DensityUtils;
import app.ui.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplImageReceiveHolder;

import java.util.ArrayList;

/**
 * 功能描述：自己收到的图片消息 Holder
 */
public class FSChatImageReceiveHolder extends BaseTmplImageReceiveHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    /**
     * 构造方法
     */
    public FSChatImageReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The time text gets a fixed color resource once, after the base view lookup.
        getReceImageTimeView().setTextColor(getColor(2131099769));

        getReceImageAavaterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push id is read from the bound message when the avatar is clicked.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });

        getReceImageResView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only when the attachment url is non-empty. It gets a one-item
                // list with selectedIndex 0, so it shows just this image.
                if (!app.util.StringUtils.isEmptyOrNull(getData().getAttUrl())) {
                    ArrayList<String> photoList = new ArrayList<String>();
                    photoList.add(getData().getAttUrl());

                    // The jump is built from the "ImagePreviewActivity" command name and started
                    // from this holder's activity.
                    CmdJump.createJumpFromCmd("ImagePreviewActivity")
                            .putList("photoList", photoList)
                            .putInt("selectedIndex", 0)
                            .start(getActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        // The sender nickname is shortened by ellipsize with a limit of 16.
        getReceImageNameView().setText(app.live.util2.StringUtils.ellipsize(getData().getSenderNickname(), 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getReceiveImageLevelParentView().getLayoutParams();
        // The badge container gets a 14 dp height and a 2 dp top margin.
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getReceiveImageLevelParentView().setLayoutParams(layoutParams);

        // A null conversation skips both the badges and the name color.
        if (getActivity().getConversation() != null) {
            /** 会话标签UI显示 **/
            ChatBadges.showConversationBadges(getActivity(), getReceiveImageLevelParentView(), getActivity().getConversation(), false);
            /** 用户名颜色 **/
            if (getActivity().getConversation().getIsVip() == 1) {
                // Only an isVip of exactly 1 selects this color resource; any other value selects
                // the second one.
                getReceImageNameView().setTextColor(getActivity().getResources().getColor(2131099796));
            } else {
                getReceImageNameView().setTextColor(getActivity().getResources().getColor(2131099762));
            }
        }
    }

    /**
     * 加载用户头像
     */
    @Override
    public void loadAvatar(String avatar) {
        // A null or empty url falls back to a ChatBadges default chosen from the sender's sex.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            ChatBadges.loadActivityAvatar(getActivity(), getData().getSex(), getReceImageAavaterView());
        } else {
            loadImage(getReceImageAavaterView(), avatar);
        }
    }

}
