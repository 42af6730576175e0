package live.room.state;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 简介: 房间状态数据
 */

public class LiveUserState {
    private LiveUser currentUser;
    /**
     * Defaults to 0 until setSortMode is called.
     */
    private int sortMode = 0;
    private LiveUser firstUser;
    private LiveUser secondUser;
    private String title;
    /**
     * Never null. getUsers returns this same list, so caller edits change state directly and are
     * not re-sorted.
     */
    private List<LiveUser> users = new ArrayList<>();
    private String subtitle;
    private int count;

    /** The user of this device (the room sets it as the first user; the gift target stands in currentUser). */
    public LiveUser getCurrentUser() {
        return firstUser;
    }

    // The gift panel reads the state under these names (LiveRoomActionPresenter fills it: the
    // gift's target, the room owner, the user on camera, the mic users, the room ids).

    /** The user the gift goes to when one was picked (null for a choice among the mic users). */
    public LiveUser getTargetUser() {
        return currentUser;
    }

    /** The user on camera. */
    public LiveUser getShowUser() {
        return secondUser;
    }

    public List<LiveUser> getMicUsers() {
        return users;
    }

    /** The gift page to open first; -1 keeps the current one. */
    public int getDefaultPageIndex() {
        return sortMode;
    }

    public String getRoomId() {
        return subtitle;
    }

    public String getLiveId() {
        return title;
    }

    /** The room's kind (7 counts the mic seats from 0). */
    public int getRole() {
        return count;
    }

    public int getSortMode() {
        return sortMode;
    }

    public LiveUser getFirstUser() {
        return firstUser;
    }

    public LiveUser getSecondUser() {
        return secondUser;
    }

    public String getTitle() {
        return title;
    }

    public List<LiveUser> getUsers() {
        return users;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCurrentUser(LiveUser currentUser) {
        this.currentUser = currentUser;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setFirstUser(LiveUser firstUser) {
        this.firstUser = firstUser;
    }

    public void setSecondUser(LiveUser secondUser) {
        this.secondUser = secondUser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The given list is copied rather than kept, then sorted ascending by queue index.
     * Collections.sort is stable, so users with equal indexes keep their input order.
     */
    public void setUsers(List<LiveUser> users) {
        this.users.clear();
        this.users.addAll(users);

        // 排序下
        Collections.sort(this.users, new Comparator<LiveUser>() {
            @Override
            public int compare(LiveUser o1, LiveUser o2) {
                return o1.getQueueIndex() - o2.getQueueIndex();
            }
        });
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
