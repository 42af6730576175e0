/*
 * Receives results from the HeyTap push client; every callback logs its codes, and onRegister also
 * hands the register ID to PushClientManager and initializes it with the PushRegistrar app ID and
 * key. createChannel separately sets up a default-importance notification channel whose ID and
 * name derive from PushRegistrar.appId.
 */
package app.push.callback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import live.push.vendor.PushClientManager;
import live.push.vendor.PushRegistrar;

public class OppoPushCallback implements ICallBackResultService {
    private static final String TAG = OppoPushCallback.class.getSimpleName();

    public void createChannel(Context context){
        // 通知渠道的id
        String id = PushRegistrar.appId + "IMPush";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = PushRegistrar.appId + "OPPOTest";
        // 用户可以看到的通知渠道的描述
        String description = "This is OPPOTest";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Notification channels exist only from Android 8.0 (API 26); on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 最后在 notificationManager 中创建该通知渠道
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose ID already exists does not duplicate it; only its name and
            // description are updated.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        Log.i(TAG, "onGetNotificationStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        Log.i(TAG, "onGetPushStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        Log.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerId);
        // Runs on every registration result, before init, without checking responseCode, so a
        // failed result still overwrites the stored ID.
        PushClientManager.getInstance().setRegisterId(registerId);
        PushClientManager.getInstance().init(PushRegistrar.appId, PushRegistrar.appKey);
    }

    @Override
    public void onSetPushTime(int responseCode, String s) {
        Log.i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + s);
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.i(TAG, "onUnRegister responseCode: " + responseCode);
    }
}
