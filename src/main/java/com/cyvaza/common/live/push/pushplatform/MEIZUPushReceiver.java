/*
 * Handles Meizu push callbacks, most of which only log. Two paths do real work. When a
 * notification is clicked, the "ext" value from its self-defined JSON content is saved to
 * OfflineMsgStore. When a register status arrives, its push ID is handed to PushClientManager as
 * the token and then registered with the PushRegistrar app ID and key. The remaining callbacks
 * either just log, or call the superclass first so its default handling still runs before the log
 * line.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.util.JsonUtils;
import app.util.StringUtils;

import live.push.vendor.PushRegistrar;
import live.push.vendor.PushClientManager;
import app.push.storage.OfflineMsgStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MEIZUPushReceiver extends MzPushMessageReceiver {

    private static final String TAG = MEIZUPushReceiver.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        // The extras bundle is turned into a string only for logging; no content is read from it.
        String message = intent.getExtras().toString();
        Log.i(TAG, "flyme3 onMessage = " + message);
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        Log.i(TAG, "onMessage method2 msg = " + message + ", platformExtra = " + platformExtra);
    }

    /*
     * 接受通知栏消息事件
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The superclass call keeps the SDK's own arrival handling; this override only adds a log
        // line.
        super.onNotificationArrived(context, mzPushMessage);
        Log.i(TAG, "onNotificationArrived mzPushMessage = " + mzPushMessage.toString());
    }

    /*
     * 接受通知栏点击事件，保存自定义内容中的 ext
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Log.i(TAG, "onNotificationClicked mzPushMessage " + mzPushMessage.toString());
        // Both null and empty content are skipped, so a click without custom content leaves the
        // stored offline message untouched.
        if (!StringUtils.isEmptyOrNull(mzPushMessage.getSelfDefineContentString())) {
            try {
                // The content must parse as a JSON object. For example, {"ext":"abc"} stores
                // "abc". Malformed text throws JSONException, which is printed and otherwise
                // swallowed, so nothing is stored.
                JSONObject ext = new JSONObject(mzPushMessage.getSelfDefineContentString());
                OfflineMsgStore.setOfflineMsg(JsonUtils.getString("ext", ext));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 接受通知栏删除事件的接口
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
        Log.i(TAG, "onNotificationDeleted mzPushMessage = " + mzPushMessage.toString());
    }

    @Override
    public void onRegister(Context context, String pushId) {
        Log.i(TAG, "onRegister = " + pushId);
    }

    @Override
    public void onUnRegister(Context mContext, boolean b) {
        Log.i(TAG, "onUnRegister  = " + b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.i(TAG, "onPushStatus pushSwitchStatus = " + pushSwitchStatus.getPushId());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push ID carried by the status object becomes the client token.
        Log.i(TAG, "onRegisterStatus token = " + registerStatus.getPushId());
        // setToken runs before registerToken, so the new token is already set when registration
        // starts.
        PushClientManager.getInstance().setToken(registerStatus.getPushId());
        PushClientManager.getInstance().registerToken(PushRegistrar.appId, PushRegistrar.appKey);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.i(TAG, "onUnRegisterStatus unRegisterStatus = " + unRegisterStatus.getMessage());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.i(TAG, "onSubTagsStatus subTagsStatus = " + subTagsStatus.getMessage());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.i(TAG, "onSubAliasStatus subAliasStatus = " + subAliasStatus.getMessage());
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // The superclass runs first so its builder handling happens before the log line.
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
        Log.i(TAG, "onUpdateNotificationBuilder ");
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        Log.i(TAG, "onNotifyMessageArrived = " + s);
    }
}
