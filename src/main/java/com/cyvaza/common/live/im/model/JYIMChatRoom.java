package com.cyvaza.common.live.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live IM chat room (an IM group): its id, name, introduction, notification and slot type.
 * <p>
 * The IM engine (app.live.im.TencentImEngine) reads the same values under its short names:
 * b = roomId (group id), c = roomName, e = introduction (join message), f = groupType (slot).
 * The getters below read either name, so a room filled under one set of names works with both.
 */
public class JYIMChatRoom implements Parcelable {

    public String roomId;
    public String roomName;
    public String introduction;
    public String notification;
    public int groupType;

    /** Short names used by the IM engine (see above). */
    public String b;
    public String c;
    public String e;
    public int f;

    public JYIMChatRoom() {
    }

    public String getRoomId() {
        return roomId != null ? roomId : b;
    }

    public String getRoomName() {
        return roomName != null ? roomName : c;
    }

    public String getIntroduction() {
        return introduction != null ? introduction : e;
    }

    public int getGroupType() {
        return groupType != 0 ? groupType : f;
    }

    /** Copies the readable names to the short ones and back, where one side is empty. */
    public JYIMChatRoom syncNames() {
        if (b == null) b = roomId;
        if (roomId == null) roomId = b;
        if (c == null) c = roomName;
        if (roomName == null) roomName = c;
        if (e == null) e = introduction;
        if (introduction == null) introduction = e;
        if (f == 0) f = groupType;
        if (groupType == 0) groupType = f;
        return this;
    }

    protected JYIMChatRoom(Parcel in) {
        roomId = in.readString();
        roomName = in.readString();
        introduction = in.readString();
        notification = in.readString();
        groupType = in.readInt();
        b = in.readString();
        c = in.readString();
        e = in.readString();
        f = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(introduction);
        dest.writeString(notification);
        dest.writeInt(groupType);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(e);
        dest.writeInt(f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JYIMChatRoom> CREATOR = new Creator<JYIMChatRoom>() {
        @Override
        public JYIMChatRoom createFromParcel(Parcel in) {
            return new JYIMChatRoom(in);
        }

        @Override
        public JYIMChatRoom[] newArray(int size) {
            return new JYIMChatRoom[size];
        }
    };
}
