/*
 * Binds a received text message. A tap on the avatar opens the sender's profile. loadData shows
 * the sender nickname and, when the activity has a base helper, tints the name and the flower
 * value with the helper's text color.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplTextReceiveHolder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

/**
 * 聊天界面收文本消息的holder
 */
public class CSIMTextReceiveHolder extends BaseTmplTextReceiveHolder<CSChatActivity, CSEntityMessage> {
    public CSIMTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getReceTextAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The id comes from the bound message at tap time, so a recycled row opens the
                // profile for the message it now shows.
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a base helper, both views keep their current text colors.
        if (getActivity().getBaseHelper() != null) {
            getReceTextNameView().setTextColor(getActivity().getBaseHelper().getTextColor());
            getReceTextFlowerValueView().setTextColor(getActivity().getBaseHelper().getTextColor());
        }
        // 昵称
        getReceTextNameView().setText(getData().getSenderNickname());
    }
}
