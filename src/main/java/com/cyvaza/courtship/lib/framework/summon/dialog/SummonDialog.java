/*
 * Dialog showing a caller's nickname, avatar and summon content from a CSRobToChatBean. The chat
 * button builds a CSChatUser from the bean's user info, opens the chat through ProfileNavigator,
 * then dismisses; the close button just dismisses. dismiss is overridden to report onResult(true),
 * so the listener hears about the dialog closing by either button or by cancel, since
 * Dialog.cancel calls dismiss.
 */
package com.cyvaza.courtship.lib.framework.summon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.activities.ABActivity;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;
import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

/**
 * 描述：接单成功的对话框：显示发出召唤的男士和他的召唤内容，“去聊天”打开与他的私聊。
 * 对话框关闭时回调 OnResultListener.onResult(true)：这则召唤已被接走，页面把它从接单大厅移除
 */
public class SummonDialog extends Dialog {

    /** 对话框关闭后的结果 */
    public interface OnResultListener {

        /**
         * @param hasData 召唤已被接走（列表需移除这一条）
         */
        void onResult(boolean hasData);
    }

    private final ABActivity activity;

    private final CSRobToChatBean bean;

    private final OnResultListener listener;

    public SummonDialog(ABActivity activity, CSRobToChatBean bean, OnResultListener listener) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_lib_summon_dialog);
        // Touching outside does not close the dialog; only the two buttons or the back key do.
        setCanceledOnTouchOutside(false);

        final CSImUserInfo man = bean.getUserInfo();
        TextView name = findViewById(R.id.tv_summon_dialog_name);
        TextView content = findViewById(R.id.tv_summon_dialog_content);
        ImageView avatar = findViewById(R.id.civ_summon_dialog_avatar);
        // Without user info, name and avatar keep their layout defaults, and the chat button only
        // dismisses.
        if (man != null) {
            name.setText(man.getNickname());
            // The avatar is loaded only for a non-null, non-empty URL.
            if (man.getAvatar() != null && !man.getAvatar().isEmpty()) {
                Glide.with(activity).load(man.getAvatar()).into(avatar);
            }
        }
        content.setText(bean.getContent());

        findViewById(R.id.btn_summon_dialog_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (man != null) {
                    CSChatUser user = new CSChatUser();
                    user.setUid(man.getUserId());
                    user.setNickname(man.getNickname());
                    user.setAvatar(man.getAvatar());
                    // Platform "hn" matches what MessageParser sets on parsed users and messages.
                    user.setPlatform("hn");
                    new ProfileNavigator(activity).openChat(user);
                }
                // Dismissing here also triggers onResult(true), after the chat has been opened.
                dismiss();
            }
        });
        findViewById(R.id.tv_summon_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is called after the dialog closes, once for each dismiss call.
        super.dismiss();
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
