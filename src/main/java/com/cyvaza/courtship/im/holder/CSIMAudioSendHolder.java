/*
 * Send-side voice message row in the chat screen. The base template binds the audio views, and
 * this subclass adds a debounced resend tap and an avatar tap that opens the sender's profile. On
 * each bind it also applies the theme colour and the display name, and swaps in the skin's bubble
 * background and audio drawables.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplAudioSendHolder;
import com.cyvaza.courtship.im.util.ChatSKinIconFactory;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

/**
 * 声音消息发送方 holder
 */
public class CSIMAudioSendHolder extends BaseTmplAudioSendHolder<CSChatActivity, CSEntityMessage> {

    public CSIMAudioSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // 重发的监听
        getSendErrorAudioView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // The creation time is restamped and the status set to 1 before the activity
                // retries the message at this adapter position, so the retried message carries the
                // new time.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);

                getActivity().retryMessageAt(getAdapterPosition());
            }
        });

        getSendAudioAvatarView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.open(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        if (getActivity().getBaseHelper() != null) {

            getSendAudioNameView().setTextColor(getActivity().getBaseHelper().getNameTextColor());

            getSendAudioLengthView().setTextColor(getActivity().getBaseHelper().getNameTextColor());
        }

        // The name prefers the logged-in user's nickname and falls back to the message's sender
        // nickname when there is no current user or the nickname is empty.
        if(CurrentUserManager.getInstance().getUser() != null){

            if(StringUtils.isEmpty(CurrentUserManager.getInstance().getUser().getNickname())){

                getSendAudioNameView().setText(getData().getSenderNickname());

            }else {

                getSendAudioNameView().setText(CurrentUserManager.getInstance().getUser().getNickname());
            }
        }else {

            getSendAudioNameView().setText(getData().getSenderNickname());
        }

        // 加载语音背景图
        getSendAudioLayout().setBackgroundResource(ChatSKinIconFactory.getThemeIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_SEND_BG));

        // The cast requires the theme's send-audio icon to be an AnimationDrawable resource; any
        // other drawable type throws ClassCastException here.
        setAnimationDrawable((AnimationDrawable) getActivity().getResources().getDrawable(ChatSKinIconFactory.getThemeIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_SEND_AUDIO_ANIM)));

        setAudioDrawable(getActivity().getResources().getDrawable(ChatSKinIconFactory.getAudioAnimationIcon()));
    }
}
