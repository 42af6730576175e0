package backend;

import android.os.Handler;

import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The IM service's server side. Messages that other users (or the backend's own events) send are kept in the store
 * and handed to this device's IM SDK (the in-process Tencent IM stand-in) when the device's logged-in user is the
 * receiver, or a member of the group: as the service pushes to a connected client. Its listeners hear of it on the
 * main thread, exactly as from the real service.
 */
public final class Im {

    /** What the IM carried to a user (e.g. to check a push that a person on another phone would get). */
    public static java.util.List<String> receivedBy(String uid) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Store.Message m : LocalBackend.store().imMessagesTo(uid)) out.add(m.content);
        return out;
    }

    private Im() {
    }

    /** User fromUid sends a custom message (e.g. JSON text) to user toUid; returns the message id. */
    public static String sendC2C(String fromUid, String toUid, String content) {
        Store.Message m = LocalBackend.store().addImMessage(fromUid, toUid, null, content);
        deliver(String.valueOf(m.id), fromUid, toUid, null, content);
        return String.valueOf(m.id);
    }

    /** User fromUid sends a custom message to the members of a group (e.g. a live room's or the square's). */
    public static String sendGroup(String fromUid, String groupId, String content) {
        Store.Message m = LocalBackend.store().addImMessage(fromUid, null, groupId, content);
        deliver(String.valueOf(m.id), fromUid, null, groupId, content);
        return String.valueOf(m.id);
    }

    /** The uid logged in to this device's IM, or null. */
    public static String deviceUser() {
        try {
            return V2TIMManager.getInstance().getLoginUser();
        } catch (Throwable t) {
            return null;
        }
    }

    /** True when this device's user is in the group (as the IM knows it). */
    public static boolean deviceInGroup(String groupId) {
        try {
            V2TIMManager mgr = V2TIMManager.getInstance();
            Map<?, ?> groups = (Map<?, ?>) field(mgr, "groups");
            Object g;
            synchronized (mgr) {
                g = groups.get(groupId);
                if (g == null) return false;
                Collection<?> members = (Collection<?>) field(g, "members");
                return members.contains(mgr.getLoginUser());
            }
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * A new login of uid (another phone) ends the session of this device's IM when uid is logged in here: the service
     * tells the device it was kicked, and the device is logged out.
     */
    public static void kickDevice(String uid) {
        try {
            V2TIMManager mgr = V2TIMManager.getInstance();
            synchronized (mgr) {
                if (uid == null || !uid.equals(mgr.getLoginUser())) return;
                Field f = V2TIMManager.class.getDeclaredField("loginUser");
                f.setAccessible(true);
                f.set(mgr, null);
            }
            @SuppressWarnings("unchecked")
            List<V2TIMSDKListener> listeners = (List<V2TIMSDKListener>) field(mgr, "sdkListeners");
            Handler main = (Handler) field(mgr, "main");
            for (final V2TIMSDKListener l : listeners) {
                main.post(l::onKickedOffline);
            }
        } catch (Throwable t) {
            // no IM on this device
        }
    }

    /**
     * The owner fromUid dismisses a group (an anchor closing the live room): the IM service ends the group and tells its
     * members, so this device hears it when its user, not the owner, is in the group.
     */
    public static void dismissGroup(final String fromUid, final String groupId) {
        try {
            V2TIMManager mgr = V2TIMManager.getInstance();
            String me = deviceUser();
            if (me == null || me.equals(fromUid) || !deviceInGroup(groupId)) return;
            synchronized (mgr) {
                ((Map<?, ?>) field(mgr, "groups")).remove(groupId);
            }
            @SuppressWarnings("unchecked")
            List<V2TIMGroupListener> listeners = (List<V2TIMGroupListener>) field(mgr, "groupListeners");
            Handler main = (Handler) field(mgr, "main");
            for (final V2TIMGroupListener l : listeners) {
                main.post(() -> l.onGroupDismissed(groupId, new V2TIMGroupMemberInfo(fromUid)));
            }
        } catch (Throwable t) {
            // no IM on this device
        }
    }

    private static void deliver(final String msgId, final String from, String toUid, final String groupId, String content) {
        final String me = deviceUser();
        if (me == null || me.equals(from)) return;
        if (groupId == null && !me.equals(toUid)) return;
        if (groupId != null && !deviceInGroup(groupId)) return;
        final byte[] data = content.getBytes(StandardCharsets.UTF_8);
        try {
            V2TIMManager mgr = V2TIMManager.getInstance();
            @SuppressWarnings("unchecked")
            List<V2TIMSimpleMsgListener> listeners = (List<V2TIMSimpleMsgListener>) field(mgr, "msgListeners");
            Handler main = (Handler) field(mgr, "main");
            for (final V2TIMSimpleMsgListener l : listeners) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (groupId == null) {
                            l.onRecvC2CCustomMessage(msgId, new V2TIMUserInfo(from), data);
                        } else {
                            l.onRecvGroupCustomMessage(msgId, groupId, new V2TIMGroupMemberInfo(from), data);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            // no IM on this device: the message stays in the store (synced by the chat list)
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
