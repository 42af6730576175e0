/*
 * Binds a text message that the current user sent. The error view restamps the message with the
 * current time and status 1, then asks the activity to resend it at this row's adapter position.
 * The avatar opens the sender's profile. loadData picks the nickname, applies the themed bubble
 * background and then the helper's text color.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplTextSendHolder;
import com.cyvaza.courtship.im.util.ChatSKinIconFactory;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

/**
 * 聊天界面发送文本消息的holder
 */
public class CSIMTextSendHolder extends BaseTmplTextSendHolder<CSChatActivity, CSEntityMessage> {

    public CSIMTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendTextErrorView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Updating the message first means resendMessageAt works from the new creation
                // time and status.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().resendMessageAt(getAdapterPosition());
            }
        });

        getSendTextAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // 设置昵称
        if (CurrentUserManager.getInstance().getUserInfo() != null) {
            if (StringUtils.isEmpty(CurrentUserManager.getInstance().getUserInfo().getNickname())) {
                getSendTextNameView().setText(getData().getSenderNickname());
            } else {
                getSendTextNameView().setText(CurrentUserManager.getInstance().getUserInfo().getNickname());
            }
        } else {
            getSendTextNameView().setText(getData().getSenderNickname());
        }
        getSendTextMsgContainerView().setBackgroundResource(ChatSKinIconFactory.getThemeIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_SEND_BG));
        // Without a base helper, the name and the content keep their existing text colors.
        if (getActivity().getBaseHelper() != null) {
            getSendTextNameView().setTextColor(getActivity().getBaseHelper().getTextColor());
            getSendTextContentView().setTextColor(getActivity().getBaseHelper().getTextColor());
        }
    }
}
