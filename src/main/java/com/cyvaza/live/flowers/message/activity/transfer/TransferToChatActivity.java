/*
 * Acts as a pass-through screen that opens a one-to-one chat with the user described by the
 * launching intent. onCreate asks for external storage read and write permissions, and the
 * transfer runs only when all of them are granted. transferToChat builds a FlowerChatUser from the
 * intent extras and finishes an existing FlowerChatActivity found through getAllActivities. It
 * then starts the new chat through ChatNavigator and closes this activity after a short delay.
 */
package com.cyvaza.live.flowers.message.activity.transfer;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.message.activity.chat.FlowerChatActivity;
import com.cyvaza.live.flowers.message.bean.FlowerChatUser;

import app.flower.chat.ChatNavigator;
import app.live.util2.SpmReporter;
import permission.request.PermissionRequest;
import app.jump.IntentExtras;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *     desc   : 内部链接 — 聊天
 * 单聊转接，跳转到FLOWER的单聊。
 */
public class TransferToChatActivity extends ABUniversalActivity {
    /**
     * Static entry point that forwards to the given instance's transferToChat; the permission
     * callback calls it once every requested permission is granted.
     */
    public static void startTransfer(TransferToChatActivity activity) {
        activity.transferToChat();
    }

    private void requestStoragePermissions() {
        String[] permissions = {
                // 写外部存储
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                // 读外部存储
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The transfer starts only from allPermissionGranted.
        requestRuntimePermissions(new PermissionRequest(permissions) {
            @Override
            public void allPermissionGranted() {
                startTransfer(TransferToChatActivity.this);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
            }
        });
    }
    private void finishFlowerChatActivities() {
        List<Activity> acList = getAllActivities();
        for (int i = 0; i < acList.size(); i++) {
            Activity ac = acList.get(i);
            // Compares simple class names, ignoring case, against each activity returned. The loop
            // breaks after the first match, so at most one chat activity is finished per call, and
            // none if reflection failed and the list is empty.
            if (FlowerChatActivity.class.getSimpleName().equalsIgnoreCase(ac.getClass().getSimpleName())) {
                ac.finish();
                break;
            }
        }
    }

    private void transferToChat() {
        // Each extra is read by key from the launching intent, and all three go straight into the
        // FlowerChatUser below.
        String userID = IntentExtras.getString("userID", getIntent());
        String nickname = IntentExtras.getString("nickname", getIntent());
        String avatar = IntentExtras.getString("avatar", getIntent());

        FlowerChatUser initialChatUser = new FlowerChatUser();
        initialChatUser.setUid(userID);
        initialChatUser.setNickname(nickname);
        initialChatUser.setAvatar(avatar);
        // The old chat screen is finished before the new one is started, so this lookup cannot
        // reach the new chat.
        finishFlowerChatActivities();
        new ChatNavigator(this).startChat(initialChatUser);

        // finish() is delivered on the main thread through observeOn, 600 ms after startChat has
        // been called; the emitted string is ignored.
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String value) {
                        finish();
                    }
                });
    }


    /**
     * 通过反射从ActivityThread中取出当前所有Activity
     */
    public List<Activity> getAllActivities() {
        // Gets the ActivityThread instance via currentActivityThread(), then reads its mActivities
        // map and takes the activity field out of each record value. Any exception is printed and
        // the activities collected so far are returned, so callers get a possibly empty or partial
        // list rather than a throw.
        List<Activity> acList = new ArrayList<>();
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map mActivities = (Map) mActivitiesField.get(currentActivityThread);
            for (Object activityRecord : mActivities.entrySet()) {
                Object value = ((Map.Entry) activityRecord).getValue();
                Field activityField = value.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value);
                acList.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return acList;
    }

    @Override
    public void onJsonData(JSONObject object) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The page view event is reported right after the permission request is issued, before the
        // user has answered it.
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        applyStatusBarTheme();
        requestStoragePermissions();
        SpmReporter.reportEvent(this,"chat_1003", "1对1聊天页");
    }
}
