/*
 * Has no layout of its own. It reads toUid and actionType from the intent and asks PrivateChatCall
 * to apply for a call to that user. On success it jumps to the match_005 target with both values;
 * on failure it shows the message as a toast.
 */
package com.cyvaza.live.flowers.match.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.batch.factory.BatchFactory;
import app.live.call.PrivateChatCall;
import app.live.match.callback.OnRetryListener;
import app.ui.util.ToastUtils;

/**
 * 匹配申请私聊
 */
public class FSMatchApplyPrivateChatActivity extends FlowersActivityTemplate {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String toUid = getIntent().getStringExtra("toUid");
        // actionType falls back to 1 when the extra is absent, and toUid is passed on without a
        // null check.
        int actionType = getIntent().getIntExtra("actionType", 1);

        // Both callbacks end with finish, so this activity lives only until the apply call
        // answers.
        new PrivateChatCall().applyCall(this, toUid, new OnRetryListener() {
            @Override
            public void onSuccess() {
                BatchFactory.ofString("match_005")
                        .withString("toUid", toUid)
                        .withInt("actionType", actionType)
                        .go(FSMatchApplyPrivateChatActivity.this);


                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToast(FSMatchApplyPrivateChatActivity.this, msg);
                finish();
            }
        });
    }
}
