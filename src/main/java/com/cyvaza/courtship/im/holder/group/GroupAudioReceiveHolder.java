/*
 * Binds a received voice message in the group chat. The base template fills the audio bubble, and
 * this holder adds the sender's nickname and level view. Tapping the avatar opens the sender's
 * user card dialog.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.dialog.SquareUserInfoCardDialog;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplAudioReceiveHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;

public class GroupAudioReceiveHolder extends GroupBaseTmplAudioReceiveHolder<BaseSquareChatActivity, CSEntityMessage> {

    public GroupAudioReceiveHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The click calls getData() when it fires, so the card uses the message bound at tap time
        // rather than one captured when the listener was set.
        getReceiveAudioAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new SquareUserInfoCardDialog(getActivity(), getData()).show();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        getReceiveAudioNameView().setText(getData().getSenderNickname());
        ChatLevelHelper.bindLevelView(getActivity(), getReceiveAudioLevelParentView(), true, getData());
    }
}
