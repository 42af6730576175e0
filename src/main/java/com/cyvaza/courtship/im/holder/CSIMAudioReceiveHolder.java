/*
 * Receive-side voice message row in the chat screen. The base template finds and binds the audio
 * views. This subclass adds a debounced avatar tap that opens the sender's profile and, on each
 * bind, applies the theme name colour and the sender's nickname.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplAudioReceiveHolder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

public class CSIMAudioReceiveHolder extends BaseTmplAudioReceiveHolder<CSChatActivity, CSEntityMessage> {

    public CSIMAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The debounced listener drops rapid repeat taps so the profile screen opens once per
        // burst.
        getReceiveAudioAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.open(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        // The base helper may be null, in which case the name keeps its existing colour.
        if(getActivity().getBaseHelper() != null){

            getReceiveAudioNameView().setTextColor(getActivity().getBaseHelper().getNameTextColor());
        }

        getReceiveAudioNameView().setText(getData().getSenderNickname());
    }
}
