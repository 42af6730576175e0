/*
 * Binds a received text message in the group chat. The base template fills the bubble, and this
 * holder sets the sender's nickname and level view and opens the sender's user card on an avatar
 * tap. It also overrides avatar loading to pick a gender-based default image.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.util.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.dialog.SquareUserInfoCardDialog;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplTextReceiveHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;

/**
 * IM文本聊天接收消息的holder
 *
 */
public class GroupTextReceiveHolder extends GroupBaseTmplTextReceiveHolder<BaseSquareChatActivity, CSEntityMessage> {

    public GroupTextReceiveHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();
        getReceTextAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new SquareUserInfoCardDialog(getActivity(), getData()).show();
            }
        });
    }

    @Override
    public void loadAvatar(String url) {
        // 默认头像按性别区分
        int male = com.cyvaza.courtship.im.R.drawable.cs_icon_default_avatar_man;
        // The variable male holds the default drawable and is switched to the female one when sex
        // is f in either case. A null sex leaves it on the man drawable, because
        // equalsIgnoreCase(null) returns false.
        if ("f".equalsIgnoreCase(getData().getSex())) {
            male = com.cyvaza.courtship.im.R.drawable.cs_icon_default_avatar_female;
        }

        // With no URL, a missing sex shows the generic template avatar and any other sex shows the
        // chosen default. For example, sex F with an empty URL gives the female icon.
        if (StringUtils.isEmpty(url)) {
            if (StringUtils.isEmpty(getData().getSex())) {
                getReceTextAvatarView().setImageResource(com.cyvaza.courtship.im.R.drawable.template_icon_default_avatar);
            } else {
                getReceTextAvatarView().setImageResource(male);
            }
        } else {
            Glide.with(getActivity())
                    .load(url)
                    .placeholder(male)
                    .error(male).dontAnimate()
                    .into(getReceTextAvatarView());
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getReceTextNameView().setText(getData().getSenderNickname());
        ChatLevelHelper.bindLevelView(getActivity(), getReceiveTextLevelParentView(), true, getData());
    }
}
