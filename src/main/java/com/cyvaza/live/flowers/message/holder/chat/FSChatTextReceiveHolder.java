/*
 * Binds a received text bubble on top of the template holder. findViews wires the avatar once for
 * the holder's life, and loadData runs for each bound message: it shortens the sender name,
 * resizes the badge row and styles it from the open conversation. loadAvatar falls back to an
 * avatar ChatBadges picks from the message's sex value when no URL is given.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import app.util.DensityUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplTextReceiveHolder;

/**
 * A text message the current user received (view type 2001): the sender's avatar opens the
 * sender's profile; name, badges and name colour as the other received bubbles show them.
 */
public class FSChatTextReceiveHolder extends BaseTmplTextReceiveHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    public FSChatTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        getReceTextTimeView().setTextColor(getColor(2131099769));

        getReceTextAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData() is read at tap time, so the single listener follows whichever message
                // the recycled holder is bound to now.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        // The base binding runs first, so the shortened nickname set below is the text that stays.
        super.loadData();

        // The nickname is passed to ellipsize with a limit of 16 before it is shown.
        getReceTextNameView().setText(app.live.util2.StringUtils.ellipsize(getData().getSenderNickname(), 16));

        // The cast requires the badge row's parent to be a ConstraintLayout. setLayoutParams
        // applies the new 14dp height and 2dp top margin and asks for a new layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getReceiveTextLevelParentView().getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getReceiveTextLevelParentView().setLayoutParams(layoutParams);

        // Without a conversation, badges and name colour are left as the view already has them.
        if (getActivity().getConversation() != null) {
            ChatBadges.showConversationBadges(getActivity(), getReceiveTextLevelParentView(), getActivity().getConversation(), false);
            // Only an isVip value of exactly 1 picks the first colour; 0 or any other value picks
            // the second.
            if (getActivity().getConversation().getIsVip() == 1) {
                getReceTextNameView().setTextColor(getActivity().getResources().getColor(2131099796));
            } else {
                getReceTextNameView().setTextColor(getActivity().getResources().getColor(2131099762));
            }
        }
    }

    @Override
    public void loadAvatar(String avatar) {
        // A null or empty avatar URL takes the fallback instead of a network load.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            ChatBadges.loadActivityAvatar(getActivity(), getData().getSex(), getReceTextAvatarView());
        } else {
            loadImage(getReceTextAvatarView(), avatar);
        }
    }
}
