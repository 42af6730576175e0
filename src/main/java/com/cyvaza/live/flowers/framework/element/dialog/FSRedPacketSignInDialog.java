/*
 * Shows the new user sign-in card list, delegating the content to a NewUserRedPacketHolder built
 * on a container in the inflated layout. onCreate inflates the layout, and initSignIn then creates
 * the holder, registers a callback that renders the loaded cards and description, and starts the
 * list request. Errors are ignored, leaving the container as the holder set it up.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import flower.model.ListInfo;
import app.redpacket.callback.GiftListCallback;
import app.newuser.redpacket.NewUserRedPacketHolder;

import java.util.List;

/**
 * 拉新活动-新用户花式点亮应援灯签到弹窗
 */

public class FSRedPacketSignInDialog extends FlowersBaseDialog {

    /**
     * 签到管理类
     */
    private NewUserRedPacketHolder signInManager;
    private ABUniversalActivity activity;

    public FSRedPacketSignInDialog(ABUniversalActivity context) {
        super(context);
        activity = context;
    }

    private void initSignIn() {

        RelativeLayout layout = findViewById(2131296872);
        signInManager = new NewUserRedPacketHolder(activity, layout);
        // The callback is registered before requestNewUserList is called, so a result from that
        // request has a listener to reach.
        signInManager.setResultListener(new GiftListCallback() {
            @Override
            public void onLoaded(List<ListInfo> cards, String description) {
                signInManager.showCards(cards);
                signInManager.setDescription(description);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        signInManager.requestNewUserList(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493200);
        initSignIn();
    }

    /**
     * Setting a dismiss listener also cancels the holder's list and receive requests when the
     * holder exists. If this is called before onCreate, the holder is still null and nothing is
     * cancelled.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        if (signInManager != null) {
            if (signInManager.getListRequest() != null) {
                signInManager.getListRequest().cancel();
            }
            if (signInManager.getReceiveRequest() != null) {
                signInManager.getReceiveRequest().cancel();
            }
        }
    }
}
