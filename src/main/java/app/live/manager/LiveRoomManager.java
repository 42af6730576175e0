/*
 * Process-wide holder of the current room's packaging group, which carries the owner and an
 * ordered member list. requestData fetches room info and, through setPackagingGroupAndNotify,
 * stores the result and notifies Observable observers, while setPackagingGroup stores without
 * notifying. Query helpers treat member index 0 as the first user and index 1 as the second, and
 * return null, -1 or false when the group, member list or uid is missing. Mode, flag and volume
 * are plain settings kept alongside.
 */
package app.live.manager;

import android.text.TextUtils;

import app.live.room.enter.EnterRoomHandler;
import live.ui.LiveUiSdk;
import app.util.StringUtils;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;

import live.room.request.RoomInfoRequest;
import live.userinfo.cache.UserInfoCache;

import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 保存直播间数据的管理类
 */
public class LiveRoomManager extends Observable {
    
    /**
     * Created lazily in getInstance with a check, a lock and a second check, so concurrent first
     * calls build a single instance.
     */
    private static LiveRoomManager instance;

    private FLLiveRoomPackagingGroup packagingGroup;
    private int mode;
    private boolean flag;

    private LiveRoomManager() {

    }

    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取房间第一个人
     */
    public FLLiveUserBean getFirstUser() {
        // Null when the group, its member list or the first slot is missing.
        if (packagingGroup != null && packagingGroup.getMembers() != null && !packagingGroup.getMembers().isEmpty() && packagingGroup.getMembers().get(0) != null) {
            return packagingGroup.getMembers().get(0);
        }
        return null;
    }

    public synchronized FLLiveRoomPackagingGroup getPackagingGroup() {
        return packagingGroup;
    }

    /** The room data (the packaging group) under the name the stream services use. */
    public synchronized FLLiveRoomPackagingGroup getRoomData() {
        return packagingGroup;
    }

    public int getMode() {
        return mode;
    }
    
    /**
     * 寻找一个人
     */
    public synchronized FLLiveUserBean findUser(String uid) {
        // Linear scan in member order; the first member whose userId matches wins, so duplicates
        // resolve to the earliest.
        if (packagingGroup != null
                && packagingGroup.getMembers() != null
                && !StringUtils.isEmptyOrNull(uid)
                && packagingGroup.getMembers().size() > 0) {
            for (int i = 0; i < packagingGroup.getMembers().size(); i++) {
                FLLiveUserBean user = packagingGroup.getMembers().get(i);
                if (uid.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }
    
    /**
     * 根据uid 查找用户位置
     *
     * @param uid 用户id
     * @return 没找到返回-1 找到返回位置 0-size
     */
    public synchronized int indexOfUser(String uid) {
        // Same scan as findUser but yields the position, e.g. 2 for the third member.
        if (packagingGroup != null
                && packagingGroup.getMembers() != null
                && !StringUtils.isEmptyOrNull(uid)
                && packagingGroup.getMembers().size() > 0) {
            for (int i = 0; i < packagingGroup.getMembers().size(); i++) {
                FLLiveUserBean user = packagingGroup.getMembers().get(i);
                if (uid.equals(user.getUserId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public synchronized void setPackagingGroup(FLLiveRoomPackagingGroup packagingGroup) {
        this.packagingGroup = packagingGroup;
    }

    public boolean isSelfAnchor() {
        // True only when the owner uid and the first member's uid are both non-empty and equal,
        // that is, when the owner sits in slot 0.
        if (packagingGroup != null && packagingGroup.getOwner() != null && packagingGroup.getMembers() != null && !packagingGroup.getMembers().isEmpty() && packagingGroup.getMembers().get(0) != null) {
            String ownerUid = packagingGroup.getOwner().getUserId();
            String firstUid = packagingGroup.getMembers().get(0).getUserId();
            if (StringUtils.isEmptyOrNull(ownerUid) || StringUtils.isEmptyOrNull(firstUid)) {
                return false;
            }
            return ownerUid.equals(firstUid);
        }
        return false;
    }

    public boolean isFirstUser(String userId) {
        if (packagingGroup == null) {
            return false;
        }

        if (packagingGroup.getMembers() == null || packagingGroup.getMembers().isEmpty()) {
            return false;
        }

        if (packagingGroup.getMembers().get(0) == null) {
            return false;
        }

        // userId must be non-null, since equals is called on it.
        return userId.equals(packagingGroup.getMembers().get(0).getUserId());
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * 判断是不是自己
     */
    public boolean isSelf(String uid) {
        if (StringUtils.isEmptyOrNull(uid)) {
            return false;
        }
        // Compares against the logged-in uid from the live UI SDK's user manager.
        return uid.equals(LiveUiSdk.getInstance().getUserManager().getUid());
    }

    /**
     * 判断是否是房间第二个人
     */
    public synchronized boolean isSecondUser(String uid) {
        if (packagingGroup != null
                && packagingGroup.getMembers() != null
                && !StringUtils.isEmptyOrNull(uid)
                && packagingGroup.getMembers().size() > 1) {
            // Only checked when at least two members exist, so slot 1 is the second member.
            return uid.equals(packagingGroup.getMembers().get(1).getUserId());
        }
        return false;
    }

    public boolean isLiveEnabled() {
        // Reads the cached user info; false when the cache or its user info is absent.
        if (UserInfoCache.getInstance() != null && UserInfoCache.getInstance().getUserInfo() != null) {
            return UserInfoCache.getInstance().getUserInfo().isLiveEnabled();
        }
        return false;
    }

    public synchronized void clear() {
        if (packagingGroup != null) {
            packagingGroup = null;
        }
    }
    
    /**
     * 请求数据
     */
    public synchronized void requestData(MageFragment fragment, String token) {
        // Observers learn of the new group only when onGroupParsed runs; the raw originData JSON
        // is not kept.
        new RoomInfoRequest().requestRoomInfo(fragment, token, new EnterRoomHandler() {
            @Override
            public void onGroupParsed(FLLiveRoomPackagingGroup group, JSONObject originData) {
                setPackagingGroupAndNotify(group);
            }
        });
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized int updateUserState(String uid, int micState) {
        if (packagingGroup != null && !TextUtils.isEmpty(uid)) {
            // If uid is the current user, the owner's mic state is set too, even when no member
            // matches, and the return then stays -1.
            if (isSelf(uid)) {
                packagingGroup.getOwner().setMicState(micState);
            }
            List<FLLiveUserBean> userList = packagingGroup.getMembers();
            if (userList != null && userList.size() > 0) {
                // Returns 1 after updating the first matching non-null member; null entries are
                // skipped.
                for (int i = 0, size = userList.size(); i < size; i++) {
                    LiveUser u = userList.get(i);
                    if (u != null && uid.equals(u.getUserId())) {
                        u.setMicState(micState);
                        return 1;
                    }
                }
            }
        }
        return -1;
    }

    public synchronized void setPackagingGroupAndNotify(FLLiveRoomPackagingGroup packagingGroup) {
        this.packagingGroup = packagingGroup;
        // setChanged must come before notifyObservers, otherwise Observable sends no notification.
        setChanged();
        notifyObservers();
    }

    

    public void setVolume(int volume) {
        if (this.packagingGroup != null) {
            // Writes straight into the group's packaging info; with no group the volume is
            // dropped.
            this.packagingGroup.getPackagingInfo().setVolume(volume);
        }
    }
}
