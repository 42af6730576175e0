/*
 * Binds an image message the local user sent in the group chat. On top of the base template's
 * bubble, it shows a nickname and level view and wires three taps. The avatar opens the sender's
 * profile by push id, the image opens a one-image preview, and the error indicator resends through
 * the hosting activity. Each listener calls getData() when clicked, so it acts on the message
 * bound at that moment.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.jump.builder.ActivityJumpBuilder;
import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplImageSendHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import java.util.ArrayList;

/**
 * IM图片聊天发送消息的holder
 *
 */
public class GroupImageSendHolder extends GroupBaseTmplImageSendHolder<BaseSquareChatActivity, CSEntityMessage> {
    public GroupImageSendHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendImageAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
        // 点击图片打开大图预览
        getSendImageResView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty attachment URL launches nothing. Otherwise the single URL goes into a
                // one-element list, and index 0 selects it.
                if (!StringUtils.isEmpty(getData().getAttUrl())) {
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(getData().getAttUrl());
                    ActivityJumpBuilder.create("ImagePreviewActivity")
                            .putExtra("photoList", photoList)
                            .putExtra("selectedIndex", 0)
                            .jump(getActivity());
                }
            }
        });
        getSendImageErrorView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Refresh the creation time and set status 1 before resendMessage, so the message
                // at this adapter position already holds those values when the activity is asked
                // to resend it.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessage(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // A loaded current user with a non-empty nickname wins. A null user or an empty nickname
        // falls back to the message's sender nickname.
        if (CurrentUserManager.getInstance().getCurrentUser() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getCurrentUser().getNickname())) {
                getSendImageNameView().setText(getData().getSenderNickname());
            } else {
                getSendImageNameView().setText(CurrentUserManager.getInstance().getCurrentUser().getNickname());
            }

        } else {
            getSendImageNameView().setText(getData().getSenderNickname());
        }
        ChatLevelHelper.bindLevelView(getActivity(), getSendImageLevelParentView(), false, getData());
    }
}
