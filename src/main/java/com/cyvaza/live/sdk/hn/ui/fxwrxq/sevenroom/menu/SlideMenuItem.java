/*
 * Holds one side-menu room read from JSON, which may be wrapped under "room" or bare. Each JSON
 * field has an alternative key used when the first is missing. A null json or null Room still
 * gives an item holding an empty Room, with id 0 and null strings.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.menu;

import org.json.JSONObject;

/**
 * One room of the side menu of the seven-person room: tapping it opens that room.
 */
public class SlideMenuItem {

    private final Room room;

    public SlideMenuItem(Room room) {
        // The room is never null, so getRoom() callers need no null check.
        this.room = room == null ? new Room() : room;
    }

    public SlideMenuItem(JSONObject json) {
        // If "room" exists but is not an object, optJSONObject yields null and fromJson returns an
        // empty Room.
        this(Room.fromJson(json == null ? null : (json.has("room") ? json.optJSONObject("room") : json)));
    }

    public Room getRoom() {
        return room;
    }

    /** A room as the menu shows it: id, name, background picture and where it is. */
    public static class Room {
        private long id;
        private String name;
        private String backgroundUrl;
        private String location;

        public Room() {
        }

        public Room(long id, String name, String backgroundUrl, String location) {
            this.id = id;
            this.name = name;
            this.backgroundUrl = backgroundUrl;
            this.location = location;
        }

        static Room fromJson(JSONObject json) {
            Room room = new Room();
            if (json != null) {
                // The check is key presence, not value: {"id": 0, "roomId": 5} gives id 0. With
                // neither key, id is 0 and name and backgroundUrl are "".
                room.id = json.has("id") ? json.optLong("id") : json.optLong("roomId");
                room.name = json.has("name") ? json.optString("name") : json.optString("roomName");
                room.backgroundUrl = json.has("backgroundUrl") ? json.optString("backgroundUrl") : json.optString("bgUrl");
                room.location = json.optString("location");
            }
            return room;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getLocation() {
            return location;
        }
    }
}
