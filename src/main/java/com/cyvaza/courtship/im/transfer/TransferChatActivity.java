/*
 * Acts as a pass-through screen: it reads a user's id, nickname and avatar from the launching
 * intent, opens a chat with that user through ProfileNavigator, then closes itself. The close is
 * scheduled with an RxJava delay, so the chat screen has 600 ms to start before this activity
 * finishes.
 */
package com.cyvaza.courtship.im.transfer;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 中转页：打开与指定用户的聊天后延迟关闭自身
 */

public class TransferChatActivity extends ABUniversalActivity {


    public TransferChatActivity() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.BLACK);
        initStatusBar();

        // The three extras are read by key from the launching intent, and whatever IntentParams
        // returns for a missing key goes into the chat user unchanged.
        String userId = IntentParams.getString("userID", getIntent());
        String nickname = IntentParams.getString("nickname", getIntent());
        String avatar = IntentParams.getString("avatar", getIntent());

        CSChatUser currentChatUser = new CSChatUser();
        currentChatUser.setUid(userId);
        currentChatUser.setNickname(nickname);
        currentChatUser.setAvatar(avatar);

        new ProfileNavigator(this).startChat(currentChatUser);

        //延迟600毫秒后关闭自己
        rx.Observable.just("delay").subscribeOn(Schedulers.io()).delay(600, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
            // Receives the single item "delay" on the main thread after 600 ms, so the String cast
            // holds and finish runs on the UI thread.
            @Override
            public void call(Object o) {
                finishActivity((String) o);
            }

            public void finishActivity(String str) {
                finish();
            }
        });
    }

    @Override
    public void onJsonData(JSONObject response) {

    }
}
