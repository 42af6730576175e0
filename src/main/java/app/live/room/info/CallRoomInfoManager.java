/*
 * Holds the current call room group in a lazily created singleton and notifies
 * java.util.Observable observers when new room data is merged in. requestRoomInfo fetches a room
 * and passes the result to mergeRoomGroup. mergeRoomGroup adopts the first group it gets and
 * afterwards updates the held group in place. setRoomGroup replaces the group without notifying
 * anyone. reset drops the observers, the group and the singleton itself, so the next getInstance
 * call builds a fresh manager.
 */
package app.live.room.info;

import android.text.TextUtils;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser;

import app.call.social.CallRoomApi;
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader;
import live.ui.LiveUiSdk;
import app.util.StringUtils;

import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

public class CallRoomInfoManager extends Observable {
    private static final String TAG = "HWLiveRoomInfoManager";
    private static CallRoomInfoManager instance;
    private FLCallRoomPackagingGroup roomGroup;

    private CallRoomInfoManager() {
    }

    public static CallRoomInfoManager getInstance() {
        if (instance == null) {
            synchronized (CallRoomInfoManager.class) {
                if (instance == null) {
                    instance = new CallRoomInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the caller's mic state, the same value updateRoomStatus writes, or -1 when there is
     * no group or no caller.
     */
    public int getRoomUserCount() {
        if (roomGroup != null && roomGroup.getCaller() != null) {
            return roomGroup.getCaller().getMicState();
        } else {
            return -1;
        }
    }

    /**
     * 获取直播间信息
     */
    public synchronized FLCallRoomPackagingGroup getRoomGroup() {
        return roomGroup;
    }

    /**
     * The call room's callers read the same group under this name.
     */
    public synchronized FLCallRoomPackagingGroup getLiveRoomInfo() {
        return roomGroup;
    }

    /**
     * A linear scan returns the first member whose user id equals uid. It returns null for no
     * group, an empty uid, an empty list or no match.
     */
    public synchronized FLLiveUser findUser(String uid) {
        if (roomGroup != null && !TextUtils.isEmpty(uid)) {
            List<FLLiveUser> memberList = roomGroup.getCallRoomInfo().getUserList();
            if (memberList == null || memberList.size() == 0) {
                return null;
            }
            for (int i = 0; i < memberList.size(); i++) {
                FLLiveUser user = memberList.get(i);
                if (user != null) {
                    if (uid.equals(user.getUserId())) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 刷新直播间信息
     */
    public synchronized void setRoomGroup(FLCallRoomPackagingGroup group) {
        roomGroup = group;
    }

    /**
     * 传入的userId是否是主播
     */
    public boolean isAnchor(String userId) {
        // Compares against the logged-in user's uid from LiveUiSdk; it is not synchronized and
        // never reads roomGroup.
        if (StringUtils.isEmptyOrNull(userId)) {
            return false;
        }

        return userId.equals(LiveUiSdk.getInstance().getUserManager().getUid());
    }

    /**
     * 重置信息
     */
    public synchronized void reset() {
        // Holders of the old instance keep it, now without observers or group, while getInstance
        // afterwards returns a new object.
        deleteObservers();
        if (roomGroup != null) {
            roomGroup = null;
        }
        instance = null;
    }

    public synchronized void requestRoomInfo(MageFragment fragment, String id) {
        new CallRoomApi().fetchRoomInfoForFragment(fragment, id, new CallRoomDataLoader() {
            @Override
            public void onRoomInfo(FLCallRoomPackagingGroup group, JSONObject json) {
                // The callback merges rather than replaces, so observers hear about the new data.
                mergeRoomGroup(group);
            }
        });
    }

    /**
     * Returns 1 when the caller's mic state was written, and -1 when there was no group or caller
     * to write to.
     */
    public synchronized int updateRoomStatus(int userCount) {
        if (roomGroup != null && roomGroup.getCaller() != null) {
            roomGroup.getCaller().setMicState(userCount);
            return 1;
        } else {
            return -1;
        }
    }

    public synchronized void mergeRoomGroup(FLCallRoomPackagingGroup group) {
        if (group == null) {
            return;
        }
        if (roomGroup == null) {
            // The first group is adopted as it is. Later merges keep the existing caller and
            // callee objects and copy ids and token into them, so their other fields, such as
            // rank, survive.
            roomGroup = group;
        } else {
            // 赋值room信息
            roomGroup.setCallRoomInfo(group.getCallRoomInfo());

            // 赋值Callee信息
            if (roomGroup.getCallee() != null && group.getCallee() != null) {
                roomGroup.getCallee().setUserId(group.getCallee().getUserId());
                roomGroup.getCallee().setRoomId(group.getCallee().getRoomId());
                // A null token in the new data never overwrites the stored token.
                if (group.getCallee().getAgoraTokenInfo() != null) {
                    roomGroup.getCallee().setAgoraTokenInfo(group.getCallee().getAgoraTokenInfo());
                }
            }

            // 赋值Caller信息
            if (roomGroup.getCaller() != null && group.getCaller() != null) {
                roomGroup.getCaller().setUserId(group.getCaller().getUserId());
                roomGroup.getCaller().setRoomId(group.getCaller().getRoomId());
                if (group.getCaller().getAgoraTokenInfo() != null) {
                    roomGroup.getCaller().setAgoraTokenInfo(group.getCaller().getAgoraTokenInfo());
                }
            }
        }

        // Without setChanged, notifyObservers would call no observer.
        setChanged();

        notifyObservers();
    }

    /**
     * 更新单个用户的rank
     */
    public synchronized void updateUserState(String uid, int rank) {
        if (roomGroup == null || TextUtils.isEmpty(uid)) {
            return;
        }

        // 更新主播信息
        if (isAnchor(uid)) {
            if (roomGroup.getCaller() != null) {
                roomGroup.getCaller().setRank(rank);
            }
        } else {
            if (roomGroup.getCallee() != null) {
                roomGroup.getCallee().setRank(rank);
            }
        }
        List<FLLiveUser> members = roomGroup.getCallRoomInfo().getUserList();
        if (members != null && members.size() > 0) {
            int size = members.size();
            // Every matching member gets the rank, whereas findUser stops at the first match.
            for (int i = 0; i < size; i++) {
                FLLiveUser user = members.get(i);
                if (user != null) {
                    if (uid.equals(user.getUserId())) {
                        user.setRank(rank);
                    }
                }
            }
        }
    }
}
