package com.cyvaza.common.live.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live IM chat room (an IM group): its id, name, introduction, notification and slot type.
 * <p>
 * The IM engine (app.live.im.TencentImEngine) reads the same values under its own names:
 * imGroupId = roomId (group id), imGroupName = roomName, imIntroduction = introduction (join
 * message), imGroupType = groupType (slot).
 * The getters below read either name, so a room filled under one set of names works with both.
 */
public class JYIMChatRoom implements Parcelable {

    public String roomId;
    public String roomName;
    public String introduction;
    public String notification;
    public int groupType;

    /** The names the IM engine reads (see above). */
    public String imGroupId;
    public String imGroupName;
    public String imIntroduction;
    public int imGroupType;

    public JYIMChatRoom() {
    }

    public String getRoomId() {
        return roomId != null ? roomId : imGroupId;
    }

    public String getRoomName() {
        return roomName != null ? roomName : imGroupName;
    }

    public String getIntroduction() {
        return introduction != null ? introduction : imIntroduction;
    }

    public int getGroupType() {
        return groupType != 0 ? groupType : imGroupType;
    }

    /** Copies the room names to the engine's names and back, where one side is empty. */
    public JYIMChatRoom syncNames() {
        if (imGroupId == null) imGroupId = roomId;
        if (roomId == null) roomId = imGroupId;
        if (imGroupName == null) imGroupName = roomName;
        if (roomName == null) roomName = imGroupName;
        if (imIntroduction == null) imIntroduction = introduction;
        if (introduction == null) introduction = imIntroduction;
        if (imGroupType == 0) imGroupType = groupType;
        if (groupType == 0) groupType = imGroupType;
        return this;
    }

    protected JYIMChatRoom(Parcel in) {
        roomId = in.readString();
        roomName = in.readString();
        introduction = in.readString();
        notification = in.readString();
        groupType = in.readInt();
        imGroupId = in.readString();
        imGroupName = in.readString();
        imIntroduction = in.readString();
        imGroupType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(introduction);
        dest.writeString(notification);
        dest.writeInt(groupType);
        dest.writeString(imGroupId);
        dest.writeString(imGroupName);
        dest.writeString(imIntroduction);
        dest.writeInt(imGroupType);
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
