/*
 * Models one row of the recreation list and the room JSON it is built from. Recreation.parse turns
 * one room object into an Anchor and a Room. A row holds either a Header for a title row or a
 * Recreation for a room row. Because recreation starts as an empty Recreation, a title row still
 * has one, but its room is null, so code that tells rows apart checks both the header and the
 * room.
 */
package com.cyvaza.courtship.hnlivelist.model;

import org.json.JSONObject;

/**
 * 描述：娱乐直播列表（旧版）的一行：标题行（header：标题和类型）或一个直播间（recreation：主播和房间）。
 * 房间行的 header 为 null；标题行的 recreation 不为 null，但其中没有房间。
 */
public class RecreationListItem {

    /** 标题行：title 标题；type 0 标题，1 关注为空的占位，2 整个列表为空的占位 */
    public static class Header {
        private String title = "";
        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** 一个直播间：主播和房间 */
    public static class Recreation {
        private Anchor anchor;
        private Room room;

        public Anchor getAnchor() {
            return anchor;
        }

        public Room getRoom() {
            return room;
        }

        /** 列表接口的一个房间：{roomId, uid, nickName, avatar, title, audienceCount} */
        public static Recreation parse(JSONObject o) {
            Recreation r = new Recreation();
            r.anchor = new Anchor();
            // Missing keys become empty strings through optString, and a missing audienceCount
            // below becomes 0.
            r.anchor.uid = o.optString("uid");
            r.anchor.nickName = o.optString("nickName");
            // Reads avatar first and falls back to avatarUrl. If neither key is present, the
            // result is an empty string.
            r.anchor.avatarUrl = o.optString("avatar", o.optString("avatarUrl"));
            r.room = new Room();
            r.room.roomId = o.optString("roomId");
            r.room.description = o.optString("title");
            r.room.viewerCount = o.optInt("audienceCount");
            return r;
        }
    }

    public static class Anchor {
        private String uid = "";
        private String nickName = "";
        private String avatarUrl = "";

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    public static class Room {
        private String roomId = "";
        private String description = "";
        private int viewerCount;

        public String getRoomId() {
            return roomId;
        }

        public String getDescription() {
            return description;
        }

        public int getViewerCount() {
            return viewerCount;
        }
    }

    /**
     * Null on room rows and set on title rows, which is what getTitleInfo and the counting code
     * test first.
     */
    protected Header header;

    /**
     * Starts as an empty Recreation with a null anchor and room, so title rows have a non-null
     * recreation but no room.
     */
    protected Recreation recreation = new Recreation();

    public Header getHeader() {
        return header;
    }

    public Recreation getRecreation() {
        return recreation;
    }
}
