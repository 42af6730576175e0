/*
 * Binds a sent text bubble over the template holder. findViews wires the avatar and the error mark
 * once. loadData shortens the sender name, gives the badge row a fixed size and fills it through
 * ChatBadges.showBadges. loadAvatar falls back to a sex-based default when the URL is empty.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import app.util.DensityUtils;
import app.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplTextSendHolder;

/**
 * A text message the current user sent (view type 1001): own avatar opens own profile, the error
 * mark sends the message again, badges as the other sent bubbles show them.
 */
public class FSChatTextSendHolder extends BaseTmplTextSendHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    public FSChatTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        getSendTextTimeView().setTextColor(getColor(2131099769));

        getSendTextAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getData() is read at tap time, so the listener set once in findViews follows the
                // message currently bound.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });

        // Resend: a new time and status 1 (sending), then the position is queued for sending.
        getSendTextErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                // The new time and status are set before the position is queued, so the queued
                // task sees them. getAdapterPosition returns RecyclerView.NO_POSITION (-1) while
                // the item is being removed, and that value is queued as is.
                getActivity().addIndexedTask(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadAvatar(String url) {
        if (StringUtils.isEmptyOrNull(url)) {
            ChatBadges.loadActivityAvatar(getActivity(), getData().getSex(), getSendTextAvatarView());
        } else {
            loadImage(getSendTextAvatarView(), url);
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        getSendTextNameView().setText(app.live.util2.StringUtils.ellipsize(getData().getSenderNickname(), 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getSendTextLevelParentView().getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(getActivity(), 14.0F);
        layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 2.0F);
        getSendTextLevelParentView().setLayoutParams(layoutParams);

        // Badges are filled for every bound message, with no conversation check. The name view is
        // passed along with the badge row.
        ChatBadges.showBadges(getActivity(), getSendTextLevelParentView(), getSendTextNameView());
    }
}
