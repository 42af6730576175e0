/*
 * Binds a voice message the local user sent in the group chat. After the base template fills the
 * bubble, it shows a nickname and the level view. Tapping the avatar opens the sender's profile by
 * push id, and tapping the error indicator resends the message through the hosting chat activity's
 * resendMessage.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplAudioSendHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

public class GroupAudioSendHolder extends GroupBaseTmplAudioSendHolder<BaseSquareChatActivity, CSEntityMessage> {
    public GroupAudioSendHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();

        getSendAudioAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });

        getSendErrorAudioView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The bound message gets a fresh creation time and status 1 before the activity is
                // asked to resend the item at this adapter position, so it already carries these
                // values when the activity sees it.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessage(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // 如果登陆账号信息已经拿到了，先用登陆账号里的昵称
        if (CurrentUserManager.getInstance().getCurrentUser()!=null){
            // When the account's nickname is empty, fall back to the nickname stored in the
            // message. The else branch below does the same when no current user is loaded, so a
            // null current user shows getSenderNickname().
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getNickname())){
                getSendAudioNameView().setText(getData().getSenderNickname());
            }else{
                getSendAudioNameView().setText(CurrentUserManager.getInstance().getCurrentUser().getNickname());
            }

        }else{
            getSendAudioNameView().setText(getData().getSenderNickname());
        }
        ChatLevelHelper.bindLevelView(getActivity(), getSendAudioLevelParentView(), false, getData());
    }
}
