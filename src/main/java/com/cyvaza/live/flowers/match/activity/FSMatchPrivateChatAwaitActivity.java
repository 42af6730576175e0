/*
 * Waiting screen for a private call invitation to targetUid. onCreate reads toUid and actionType,
 * builds the await panel and a PrivateChatCall presenter, registers a local receiver for custom IM
 * messages, restarts FSMatchFloatService and reports a page event. A message with msgType 5802
 * stops the float service and finishes. A 5803 message with imRoomInfo.roomId enters that room and
 * closes this screen a second later. Clicks go to the panel for mute and speaker, or to the
 * presenter for call requests and cancels. Back and the top float icon either ask for overlay
 * permission or hand off to the float service and finish.
 */
package com.cyvaza.live.flowers.match.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageConfirmDialog;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.match.service.FSMatchFloatService;

import app.batch.factory.CmdJump;
import app.live.call.PrivateChatAwaitView;
import app.live.call.PrivateChatCall;
import app.live.dialog.confirm.ConfirmConfig;
import app.live.match.callback.OnStateListener;
import app.live.util.OverlayPermissionUtils;
import app.live.util.RomUtils;
import app.live.util2.SpmReporter;
import app.kv.MmkvStore;
import app.ui.util.ToastUtils;
import app.util.JsonUtils;
import app.util.ServiceUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏语音通话邀请对方等待页面
 */
public class FSMatchPrivateChatAwaitActivity extends FlowersActivityTemplate implements View.OnClickListener {

    /**
     * 聊天对方的uid
     */
    private String targetUid;

    /**
     * 行为类型
     */
    private int actionType;

    /**
     * 聊天面板的view
     */
    private PrivateChatAwaitView chatPanel;

    /**
     * 邀请业务
     */
    private PrivateChatCall invitePresenter;

    /**
     * Im消息接收类
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and empty actions. Only the custom IM message action is
            // handled, and its payload is read as a JSON string from the content extra.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // 收到消息
            if ("com.cyvaza.common.live.im.msg_custom".equals(intent.getAction())) {
                String msgContentStr = intent.getStringExtra("content");
                try {
                    // Content that is not valid JSON throws JSONException, which also exits
                    // waiting. A msgType other than 5802 or 5803 is ignored and the screen keeps
                    // waiting.
                    JSONObject msgObj = new JSONObject(msgContentStr);
                    int msgType = JsonUtils.getInt("msgType", msgObj);
                    //拒绝一对一私聊邀请
                    if (msgType == 5802) {
                        Log.d("privateChatTag", ">>>>>>>>FSMatchPrivateChatAwaitActivity>>>>>>>>");
                        Log.d("privateChatTag", "msgType：5802，拒绝一对一私聊邀请");

                        exitWaiting(FSMatchPrivateChatAwaitActivity.this);
                    }
                    //同意一对一私聊邀请
                    else if (msgType == 5803) {
                        Log.d("privateChatTag", ">>>>>>>>FSMatchPrivateChatAwaitActivity>>>>>>>>");
                        Log.d("privateChatTag", "msgType：5803，同意一对一私聊邀请");

                        // If imRoomInfo or its roomId is missing, nothing happens and the screen
                        // keeps waiting.
                        if (msgObj.has("imRoomInfo")) {
                            JSONObject imRoomInfoObj = JsonUtils.getJsonObject(msgObj, "imRoomInfo");
                            if (imRoomInfoObj.has("roomId")) {
                                final String roomId = JsonUtils.getString("roomId", imRoomInfoObj);
                                CmdJump.createJumpFromCmd("FL_LiveRoom_Enter")
                                        .withString("roomId", roomId)
                                        .go(FSMatchPrivateChatAwaitActivity.this);
                                // The room jump is started first. This screen stops the float
                                // service and finishes 1000 ms later, on a Handler bound to the
                                // thread running onReceive.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exitWaiting(FSMatchPrivateChatAwaitActivity.this);
                                    }
                                }, 1000);
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    exitWaiting(FSMatchPrivateChatAwaitActivity.this);
                }
            }
        }
    };

    /**
     * 退出等待页，关闭悬浮窗
     */
    public static void exitWaiting(FSMatchPrivateChatAwaitActivity activity) {
        // Used by the receiver and the delayed runnable. Every exit through it stops
        // FSMatchFloatService before finishing.
        activity.stopFloatAndFinish();
    }

    /**
     * 注册广播
     */
    private void registerMsgReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        //Im消息发送过来的消息
        intentFilter.addAction("com.cyvaza.common.live.im.msg_custom");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it within this
        // app arrive. That includes the 5802 message this screen sends itself after a cancel.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
    }

    private void initViews() {
        setContentView(R.layout.fl_match_user_private_invite_await);

        View chatPanelView = findViewById(R.id.chatPanel);
        // The panel takes targetUid and actionType, so readIntentExtras must run before initViews.
        chatPanel = new PrivateChatAwaitView(chatPanelView, this, targetUid, actionType);

        invitePresenter = new PrivateChatCall();
        invitePresenter.setListener(new OnStateListener() {
            @Override
            public void onCancelSuccess() {
                // After a successful cancel, a 5802 message is broadcast locally. This screen's
                // own receiver then stops the float service, and any other local receiver of that
                // action sees it too. finish is also called directly.
                Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
                intent.putExtra("content", "{\"msgType\":5802}");
                LocalBroadcastManager.getInstance(FSMatchPrivateChatAwaitActivity.this)
                        .sendBroadcast(intent);
                finish();
            }

            @Override
            public void onRequestSuccess() {

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToast(FSMatchPrivateChatAwaitActivity.this, msg);
                finish();
            }
        });
    }

    private void readIntentExtras() {
        targetUid = getIntent().getStringExtra("toUid");
        actionType = getIntent().getIntExtra("actionType", 1);
        // A null or empty toUid shows a toast and calls finish.
        if (StringUtils.isEmptyOrNull(targetUid)) {
            ToastUtils.showShortToast(this, "toUid不能为空！");
            finish();
        }
    }

    /**
     * 关闭悬浮窗service
     */
    private void stopFloatAndFinish() {
        Intent intent = new Intent(this, FSMatchFloatService.class);
        // Stops the float service first, so every close through this method also ends that
        // service.
        stopService(intent);
        finish();
    }

    /**
     * 请求悬浮窗权限
     */
    private void requestFloatWindow() {
        //如果没有开启悬浮窗权限
        if (!OverlayPermissionUtils.hasOverlayPermission(this)) {

            // Without overlay permission, a confirm dialog offers the system settings page and the
            // screen stays open. With permission, the call is handed to the float service and the
            // screen finishes.
            ConfirmConfig config = new ConfirmConfig();
            config.setMessage("开启悬浮窗权限，离开房间可使用小窗哦");
            config.setCancelText("取消");
            config.setConfirmText("去设置");
            config.setListener(new ConfirmConfig.ConfirmListener() {
                @Override
                public void onCancel(HwLiveManageConfirmDialog dialog) {
                    // Cancel only stores a flag under the LiveRoomSetting store with key
                    // isOperationFloatWindow.
                    MmkvStore.getInstance().putBooleanInStore("LiveRoomSetting", "isOperationFloatWindow", true);
                }

                @Override
                public void onConfirm(HwLiveManageConfirmDialog dialog) {
                    // When RomUtils.isFlymeRom is false, the settings intent carries this app's
                    // package URI so the page opens for this app. Otherwise the bare action with
                    // no data is used.
                    if (!RomUtils.isFlymeRom()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 0);
                        return;
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivityForResult(intent, 0);
                }

            });
            HwLiveManageConfirmDialog operationDialog = new HwLiveManageConfirmDialog(this, config);
            operationDialog.show();
        }
        //如果开启了悬浮窗权限
        else {
            // Sends the show broadcast with targetUid and actionType, then the dismiss broadcast,
            // in that order, before finishing.
            FSMatchFloatService.sendShowBroadcast(targetUid, actionType);
            FSMatchFloatService.sendDismissBroadcast();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so back does not finish by itself. Without permission the screen
        // stays behind the dialog; with permission requestFloatWindow finishes it. A dismiss
        // broadcast follows either way.
        requestFloatWindow();
        FSMatchFloatService.sendDismissBroadcast();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏
        setFullScreen();

        //解析页面间传值
        readIntentExtras();

        //初始化所有view
        initViews();

        //注册广播接收IM消息
        registerMsgReceiver();

        //保障第一次进来悬浮窗是打开的状态
        Intent intent = new Intent(this, FSMatchFloatService.class);
        // A running instance is stopped before startService, so each entry to this screen starts
        // the service again. The running check looks the service up by class name using the
        // application context.
        if (ServiceUtils.isServiceRunning(MageApplication.appContext,
                FSMatchFloatService.class.getName())) {
            stopService(intent);
        }
        startService(intent);
        //埋点-直播间私聊邀请等待页进来
        SpmReporter.reportEvent(this, "live_1004", "全屏语音通话等待页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null) {
            // Unregisters the receiver added in onCreate, so IM messages no longer reach this
            // destroyed activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        }

    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view id. The reject button id calls requestCall, while the
        // cancel and hangup buttons both call cancelCall, whose success path broadcasts 5802 and
        // finishes.
        if (v.getId() == R.id.topFloatIcon) {
            //请求悬浮窗权限
            requestFloatWindow();
        } else if (v.getId() == R.id.private_chat_await_mute_icon) {
            //切换声音
            chatPanel.toggleMute(FSMatchPrivateChatAwaitActivity.this, targetUid);
        } else if (v.getId() == R.id.private_chat_await_speaker_icon) {
            //切换扬声器

            chatPanel.toggleSpeaker();
        } else if (v.getId() == R.id.private_chat_await_reject_button) {
            //请求通话
            invitePresenter.requestCall(FSMatchPrivateChatAwaitActivity.this, targetUid);
        } else if (v.getId() == R.id.private_chat_await_cancel_button) {
            //取消通话

            invitePresenter.cancelCall(FSMatchPrivateChatAwaitActivity.this, targetUid);
        } else if (v.getId() == R.id.private_chat_await_hangup_button) {
            //结束通话
            invitePresenter.cancelCall(this, targetUid);
        }
    }
}
