/*
 * Hosts a floating window for a pending match and turns local broadcasts into actions. onCreate
 * registers the receiver for a show action and a custom IM message action, then builds the window;
 * a show broadcast stores a target uid and action type and shows the window. Confirming the window
 * releases it, jumps to the "match_005" route with those stored values and stops the service. IM
 * messages are parsed as JSON: msgType 5802 stops the service, and 5803 with a room id enters that
 * live room and stops the service a second later. onDestroy releases the window and unregisters
 * the receiver.
 */
package com.cyvaza.live.flowers.match.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;

import app.batch.factory.BatchFactory;
import app.batch.factory.CmdJump;
import app.util.JsonUtils;

import app.flowers.live.base.module.room.core.floating.window.FloatWindow;
import app.flowers.live.base.module.room.core.floating.window.FloatWindowBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FSMatchFloatService extends Service {

    /**
     * Log tag, used only when onStartCommand runs.
     */
    private static final String TAG = "FSMatchFloatService";

    /**
     * Built once in onCreate; released when the user confirms and again in onDestroy.
     */
    private FloatWindow floatWindow;
    /**
     * Set by the latest show broadcast and read only when the user confirms, so a later show
     * broadcast overwrites an earlier target.
     */
    private String toUid;
    /**
     * Defaults to 1 when the show broadcast carries no "actionType" extra.
     */
    private int actionType;

    /**
     * Sent by sendShowBroadcast and registered in onCreate, so a show request reaches only a
     * service that has already been created.
     */
    public static final String SHOW_FLOAT_ACTION = "operation_show_float_window";
    public static final String DISMISS_ACTION = "operation_dismiss_notify_window";

    /**
     * 创建悬浮弹窗
     */
    private void createFloatWindow() {

        // Of the listener callbacks, only onConfirm acts; cancel, close, hide and dismiss leave
        // the service running.
        floatWindow = new FloatWindow(FSMatchFloatService.this, 500, new FloatWindowBase.FloatListener() {
            @Override
            public void onConfirm() {
                // Releases the window first, then passes the stored uid and action type to the
                // route and stops the service, so one confirmation ends the service.
                floatWindow.release();
                BatchFactory
                        .ofString("match_005")
                        .putString("toUid", toUid)
                        .putInt("actionType", actionType)
                        .jump(FSMatchFloatService.this);

                stopSelf();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Local broadcasts are delivered on the main thread, so these field writes and window calls
     * happen on the same thread as the service lifecycle methods.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // A show request first copies its extras into the fields read by onConfirm, then shows
            // the window built in onCreate.
            if (SHOW_FLOAT_ACTION.equals(intent.getAction())) {

                toUid = intent.getStringExtra("toUid");
                actionType = intent.getIntExtra("actionType", 1);

                showFloatWindow();

            } else if ("com.cyvaza.common.live.im.msg_custom".equals(intent.getAction())) {

                String content = intent.getStringExtra("content");

                try {

                    // "content" is the payload of the custom IM message; its "msgType" field
                    // selects the branch below.
                    JSONObject jsonObject = new JSONObject(content);
                    int msgType = JsonUtils.getInt("msgType", jsonObject);

                    // Any msgType other than 5802 or 5803 is ignored and the service keeps
                    // running.
                    if (msgType == 5802) {
                        // 拒绝一对一私聊邀请
                        Log.d("privateChatTag", ">>>>>>>>FSMatchFloatService>>>>>>>>");
                        Log.d("privateChatTag", "msgType：" + msgType + "，拒绝一对一私聊邀请");

                        stopSelf();

                    } else if (msgType == 5803) {
                        // 同意一对一私聊邀请，进入直播间
                        Log.d("privateChatTag", ">>>>>>>>FSMatchFloatService>>>>>>>>");
                        Log.d("privateChatTag", "msgType：" + msgType + "，同意一对一私聊邀请");

                        // If "imRoomInfo" or its "roomId" is absent, nothing happens and the
                        // service stays alive.
                        if (jsonObject.has("imRoomInfo")) {
                            JSONObject roomObj = JsonUtils.getJsonObject(jsonObject, "imRoomInfo");
                            if (roomObj.has("roomId")) {
                                // The room id goes to the "FL_LiveRoom_Enter" command. stopSelf is
                                // then posted with a 1000 ms delay through a Handler on the
                                // current looper, here the main thread, so the service stops one
                                // second after the jump is requested.
                                String roomId = JsonUtils.getString("roomId", roomObj);

                                // 开启直播间
                                CmdJump
                                        .createJumpFromCmd("FL_LiveRoom_Enter")
                                        .putString("roomId", roomId)
                                        .jump(FSMatchFloatService.this);

                                // 延迟1秒后关闭本服务
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopSelf();
                                    }
                                }, 1000L);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Any payload that cannot be parsed as JSON ends the service, just like the
                    // 5802 case.
                    stopSelf();
                }

            }

        }
    };

    /**
     * Static entry point that callers use to show the window. It goes through the application
     * context, and a local broadcast reaches only registered receivers, so nothing happens unless
     * the service's onCreate has already run.
     */
    public static void sendShowBroadcast(String toUid, int actionType) {

        Intent intent = new Intent(SHOW_FLOAT_ACTION);
        intent.putExtra("toUid", toUid);
        intent.putExtra("actionType", actionType);

        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);

    }

    /**
     * Broadcasts DISMISS_ACTION with no extras through the application context.
     */
    public static void sendDismissBroadcast() {
        Intent intent = new Intent(DISMISS_ACTION);
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    /**
     * Null only before createFloatWindow has run in onCreate.
     */
    private void showFloatWindow() {
        FloatWindowBase window = this.floatWindow;
        if (window != null) {
            window.show();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is only started; all of its input comes by local
        // broadcast.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOW_FLOAT_ACTION);
        intentFilter.addAction("com.cyvaza.common.live.im.msg_custom");

        // The receiver is registered before the window is built, so a show broadcast that arrives
        // in between does nothing because showFloatWindow finds a null window.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        createFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the window in case the service is stopped without a confirmation, for example
        // after a 5802 message.
        if (floatWindow != null) {
            floatWindow.release();
        }

        // Unregistering here pairs with the registration in onCreate, so a stopped service
        // receives no more broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "服务已启动");
        // The start intent is not read here; the base class's restart policy is returned
        // unchanged.
        return super.onStartCommand(intent, flags, startId);
    }
}
