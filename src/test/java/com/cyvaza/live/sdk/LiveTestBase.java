package com.cyvaza.live.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * What the live tests share: the local backend (started before each test, stopped after), its users as the live
 * SDK's logged-in user, a room page entered, waiting for the requests' answers and the texts the page shows.
 */
public abstract class LiveTestBase {

    /** The page under test. */
    protected Activity page;

    @Before
    public void startBackend() {
        LocalBackend.start();
    }

    @After
    public void stopBackend() {
        LiveSdkManager.getInstance().setUserId("").setToken("");
        LocalBackend.stop();
    }

    /** A user of the local backend with a complete profile: the nickname and sex (1 man, 2 woman). */
    protected static Store.User user(String phone, String nickname, int sex) throws JSONException {
        Store.User user = LocalBackend.store().accountFor(phone);
        user.userStatus = 2;
        user.profile.put("nickname", nickname).put("sex", sex);
        return user;
    }

    /** Logs the user in on the local backend as the app's user (handed to the live SDK and its IM), who allows what
     *  the app asks for. */
    protected static void logIn(Store.User user) throws Exception {
        Object[] tokens = AppDriver.signIn(user, null);
        LiveUser me = new LiveUser();
        me.setUserId(user.uid);
        me.setNickName(user.nickname());
        LiveSdkManager.getInstance().setCurrentUser(me).setToken((String) tokens[0]);
        new AppDriver().grantManifestPermissions();
    }

    /** Opens the room page (the room's id in its intent, beside the extras) and waits until the viewer is in the
     *  room and the page shows the text. */
    protected void enter(Class<? extends Activity> cls, Intent extras, Store.Room room, Store.User viewer, String shown)
            throws InterruptedException {
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls).putExtra("roomId", room.roomId);
        page = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor("the room was not entered", () -> room.viewers.contains(viewer.uid) && find(shown) != null);
    }

    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        AppDriver.await(done);
        assertTrue(what, done.getAsBoolean());
    }

    /** The shown text view of the page whose text starts with the given text. */
    protected TextView find(String text) {
        return find(page.getWindow().getDecorView(), text);
    }

    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
