/*
 * Binds a text message the local user sent in the group chat. After the base template fills the
 * bubble, it shows a nickname, preferring the logged-in account's, binds the level view and loads
 * the avatar with a gender-based default. It wires two taps: the avatar opens the sender's profile
 * by push id, and the error indicator resends through the hosting activity.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.util.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplTextSendHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

/**
 * IM文本聊天发送消息的holder
 *
 */
public class GroupTextSendHolder extends GroupBaseTmplTextSendHolder<BaseSquareChatActivity,CSEntityMessage> {
    public GroupTextSendHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendTextAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
        getSendTextErrorView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Time and status 1 are written to the bound message before resendMessage runs for
                // this adapter position. The message already carries them when the activity is
                // asked to resend.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessage(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadAvatar(String url) {

        // 默认头像按性别区分
        int male = com.cyvaza.courtship.im.R.drawable.cs_icon_default_avatar_man;
        if ("f".equalsIgnoreCase(getData().getSex())) {
            male = com.cyvaza.courtship.im.R.drawable.cs_icon_default_avatar_female;
        }

        // With no URL, an empty sex gives the generic template avatar, and otherwise the gendered
        // default chosen above. With a URL, Glide shows that default while loading and on failure,
        // and dontAnimate disables the load animation. For example, a null sex with a URL falls
        // back to the man drawable.
        if (StringUtils.isEmpty(url)) {
            if (StringUtils.isEmpty(getData().getSex())) {
                getSendTextAvatarView().setImageResource(com.cyvaza.courtship.im.R.drawable.template_icon_default_avatar);
            } else {
                getSendTextAvatarView().setImageResource(male);
            }
        } else {
            Glide.with(getActivity())
                    .load(url)
                    .placeholder(male)
                    .error(male).dontAnimate()
                    .into(getSendTextAvatarView());
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // 如果登陆账号信息已经拿到了，先用登陆账号里的昵称
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            // An empty account nickname falls back to the message's sender nickname, as does the
            // else branch when no current user is loaded.
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getNickname())) {
                getSendTextNameView().setText(getData().getSenderNickname());
            } else {
                getSendTextNameView().setText(CurrentUserManager.getInstance().getCurrentUser().getNickname());
            }

        } else {
            getSendTextNameView().setText(getData().getSenderNickname());
        }
        ChatLevelHelper.bindLevelView(getActivity(), getSendTextLevelParentView(), false, getData());
    }
}
