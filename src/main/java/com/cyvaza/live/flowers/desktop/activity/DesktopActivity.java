package com.cyvaza.live.flowers.desktop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.batch.factory.CmdJump;
import app.live.flowers.actions.DesktopMatchHelper;
import app.token.TokenStore;
import live.userinfo.cache.UserInfoCache;

/**
 * The flowers main screen (module "Flowers_Main"): the four bottom tabs 交友 / 社区 / 消息 / 我的 that
 * BottomTabActivity builds and selects (by the app config's login jump, then by "subPage" or the
 * "scheme_params" go id). An incoming call's invitation (IM 5801) shows as DesktopMatchHelper's popup; a logout
 * (hw_log_out) takes the user to the phone login.
 */
public class DesktopActivity extends BottomTabActivity {

    /**
     * The "scheme_params" of a chat_1003 jump, left by handleSchemeParams when it switches to the
     * 消息 tab; the message tab takes it from here to open that chat. Null when none is pending.
     */
    public static String pendingJumpJson;

    private DesktopMatchHelper matchHelper;

    private final BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("hw_log_out".equals(intent.getAction())) {
                // 设置's 退出登录 (the server has ended the session): the login is cleared, the phone login opens
                TokenStore.clearAll();
                UserInfoCache.getInstance().clear();
                CmdJump.createJumpFromCmd("FSPhoneLoginActivity").startActivity(DesktopActivity.this);
                finish();
                return;
            }
            try {
                JSONObject msg = new JSONObject(String.valueOf(intent.getStringExtra("content")));
                if (msg.optInt("msgType") == 5801) {
                    matchHelper.fetchUserInfoAndMatch(msg, DesktopActivity.this);
                }
            } catch (JSONException ignored) {
            }
        }
    };

    /**
     * The tab pages are the fragments createTabs names on each tab; nothing more to set up here.
     */
    @Override
    public void initTabPages() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchHelper = new DesktopMatchHelper(this);
        IntentFilter filter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        filter.addAction("hw_log_out");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
        matchHelper.stopMatch();
        super.onDestroy();
    }
}
