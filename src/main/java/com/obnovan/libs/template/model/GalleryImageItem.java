package com.obnovan.libs.template.model;

import com.obnovan.libs.framework.model.LinkMicUser;
import com.obnovan.libs.template.bean.CFSLiveRoomInfoEntity;
import com.obnovan.libs.template.bean.CFSLiveUserEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room card of the HN SDK's live list (the base of its card entries, and the entries of a
 * gallery strip): the room (getInfo(), whose tag is the room id), the pusher who hosts it, the
 * first guest on the mic and the other users linked on the mic. The cards read these under the
 * names their layouts use (pusher / user, first / top user / guest, room / live room info).
 */
public class GalleryImageItem extends TemplateItem {

    private CFSLiveRoomInfoEntity liveRoomInfo = new CFSLiveRoomInfoEntity();

    private CFSLiveUserEntity pusher = new CFSLiveUserEntity();

    private CFSLiveUserEntity firstUser;

    private ArrayList<LinkMicUser> users = new ArrayList<>();

    public GalleryImageItem() {
    }

    public GalleryImageItem(String templateId) {
        super(templateId);
    }

    /**
     * Fills the card from one room of the list's JSON: the room, its pusher (the room's "uid",
     * "nickName", "avatar"...), the first guest ("guest", an object) and the link-mic row
     * ("seatAvatars", their avatars, or "linkMicUsers", users).
     */
    public void parse(JSONObject o) {
        if (o == null) {
            return;
        }
        liveRoomInfo = CFSLiveRoomInfoEntity.fromJson(o);
        pusher = CFSLiveUserEntity.fromJson(o);
        JSONObject guest = o.optJSONObject("guest");
        firstUser = guest == null ? null : CFSLiveUserEntity.fromJson(guest);
        users = new ArrayList<>();
        JSONArray linked = o.optJSONArray("linkMicUsers");
        if (linked != null) {
            for (int i = 0; i < linked.length(); i++) {
                users.add(CFSLiveUserEntity.fromJson(linked.optJSONObject(i)));
            }
        } else {
            JSONArray avatars = o.optJSONArray("seatAvatars");
            if (avatars != null) {
                for (int i = 0; i < avatars.length(); i++) {
                    users.add(new LinkMicUser("", "", avatars.optString(i, "")));
                }
            }
        }
    }

    /** The room; its tag is the room id. */
    public CFSLiveRoomInfoEntity getInfo() {
        return liveRoomInfo;
    }

    public CFSLiveRoomInfoEntity getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public CFSLiveRoomInfoEntity liveRoomInfo() {
        return liveRoomInfo;
    }

    public CFSLiveRoomInfoEntity getRoom() {
        return liveRoomInfo;
    }

    public void setLiveRoomInfo(CFSLiveRoomInfoEntity liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }

    /** The user who hosts the room. */
    public CFSLiveUserEntity getPusher() {
        return pusher;
    }

    public CFSLiveUserEntity pusher() {
        return pusher;
    }

    public CFSLiveUserEntity getUser() {
        return pusher;
    }

    public void setPusher(CFSLiveUserEntity pusher) {
        this.pusher = pusher;
    }

    /** The first guest on the mic; null when the mic is free. */
    public CFSLiveUserEntity firstUser() {
        return firstUser;
    }

    public CFSLiveUserEntity topUser() {
        return firstUser;
    }

    public CFSLiveUserEntity getGuest() {
        return firstUser;
    }

    public void setFirstUser(CFSLiveUserEntity firstUser) {
        this.firstUser = firstUser;
    }

    /** The users linked on the mic; never null (the cards put the first guest in front). */
    public ArrayList<LinkMicUser> users() {
        return users;
    }

    public void setUsers(ArrayList<LinkMicUser> users) {
        this.users = users == null ? new ArrayList<LinkMicUser>() : users;
    }
}
