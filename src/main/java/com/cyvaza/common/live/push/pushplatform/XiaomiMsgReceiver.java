/*
 * Handles Xiaomi push callbacks, most of which only log. A notification click saves the extra
 * "ext" value to OfflineMsgStore. A register result records the registration ID when the register
 * command succeeds. It then hands the kept ID to PushClientManager as the token and registers it
 * with the PushRegistrar app ID and key.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import live.push.vendor.PushRegistrar;
import live.push.vendor.PushClientManager;
import app.push.storage.OfflineMsgStore;

import java.util.List;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();
    /**
     * Kept per receiver instance and set only by a successful register result; otherwise it stays
     * null or keeps its earlier value.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage is called. ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + message.toString());
        if (message.getExtra() != null) {
            OfflineMsgStore.setOfflineMsg(message.getExtra().get("ext"));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. ");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first command argument, or null when there are none. This is the value stored
        // as the registration ID.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.getResultCode()
                + " | reason: " + message.getReason());

        if ("register".equals(command)) {
            // A result code of 0 counts as success; any other code leaves mRegId unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
        Log.d(TAG, "regId: " + mRegId);

        // Runs for every register result, including failed ones and other commands, so the token
        // passed on may be null or an earlier ID.
        PushClientManager.getInstance().setToken(mRegId);
        PushClientManager.getInstance().registerToken(PushRegistrar.appId, PushRegistrar.appKey);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Log.d(TAG, "onCommandResult is called. ");
    }


}
