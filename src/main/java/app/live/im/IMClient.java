package app.live.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.im.model.JYIMChatRoom;

import live.callback.ReplyCallback;
import live.callback.ResultListener;
import live.model.ModelInfo;

/**
 * A live room IM client (an IM SDK behind it): login state, rooms (groups) to enter, create and
 * leave, room messages and mutes. Room events go out as local broadcasts.
 */
public abstract class IMClient {

    /** Where engines keep the user's IM signature ("userSign"). */
    public static final String PREFS = "liveParams";

    protected Context context;

    /** Whether a user is logged in, and which. */
    public boolean loggedIn;
    public String userId = "";

    /** The user's IM signature (login ticket) the engine logs in with. */
    protected String sign = "";

    public IMClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** The IM signature the client logs in with (else as an engine stored it); "" when none. */
    public String getUserSign() {
        if (sign != null && !sign.isEmpty()) {
            return sign;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getString("userSign", "");
    }

    /** Sends a room event to the app's local receivers. */
    public void sendBroadcast(Intent intent) {
        if (context != null && intent != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public abstract int getAppId();

    /** Starts the SDK; false when it could not. */
    public abstract boolean initSDK2();

    public abstract void login2(String userId, ResultListener listener);

    public abstract void logout2(ResultListener listener);

    public abstract void enterRoom(JYIMChatRoom room, ResultListener listener);

    public abstract void createRoom(JYIMChatRoom room, ReplyCallback callback);

    /** Leaves the room; {@code mine} when it is the user's own room. */
    public abstract void exitRoom(JYIMChatRoom room, boolean mine, ResultListener listener);

    public abstract void sendMessage2(JYIMChatRoom room, ModelInfo info, ResultListener listener);

    public abstract void muteAll(JYIMChatRoom room, ResultListener listener);

    public abstract void muteMember(JYIMChatRoom room, String uid, int seconds, ResultListener listener);

    public abstract void release();
}
