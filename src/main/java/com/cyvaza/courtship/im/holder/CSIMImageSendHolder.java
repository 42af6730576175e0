/*
 * Binds an image message that the current user sent. findViews wires three taps. The image opens
 * the preview screen with its single URL. The error view restamps the message and asks the
 * activity to resend it by adapter position. The avatar opens the sender's profile. loadData
 * applies the helper's text color when a helper exists and shows the current user's nickname,
 * falling back to the message's sender nickname.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplImageSendHolder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import java.util.ArrayList;

public class CSIMImageSendHolder extends BaseTmplImageSendHolder<CSChatActivity, CSEntityMessage> {

    public CSIMImageSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        // 图片框点击事件
        getSendImageResView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty attachment URL skips the preview. Otherwise a one-item list is passed
                // with selectedIndex 0.
                if (!StringUtils.isEmpty(getData().getAttUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(getData().getAttUrl());
                    JumpBuilder.create("ImagePreviewActivity")
                            .put("photoList", list)
                            .put("selectedIndex", 0)
                            .go(getActivity());
                }
            }
        });

        getSendImageErrorView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The creation time and status are set before resendMessageAt, so the activity
                // sees the message as status 1 with the current time when it resends.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessageAt(getAdapterPosition());
            }
        });

        getSendImageAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a base helper, the name keeps its existing text color.
        if (getActivity().getBaseHelper() != null) {
            getSendImageNameView().setTextColor(getActivity().getBaseHelper().getTextColor());
        }
        // 设置昵称
        if (CurrentUserManager.getInstance().getUserInfo() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getUserInfo().getNickname())) {
                getSendImageNameView().setText(getData().getSenderNickname());
            } else {
                getSendImageNameView().setText(CurrentUserManager.getInstance().getUserInfo().getNickname());
            }
        } else {
            getSendImageNameView().setText(getData().getSenderNickname());
        }
    }
}
