/*
 * Holds a live room's name and type, and exposes the same two fields under title and play-type
 * accessors that read and write them through the plain getters and setters.
 */
package app.dynamic2;

public class LiveRoomInfo {
    private String liveRoomName;

    /**
     * Stored as a bare int; no values are checked or defined here.
     */
    private int liveType;

    public String getLiveRoomName() {
        return liveRoomName;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveRoomName(String liveRoomName) {
        this.liveRoomName = liveRoomName;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /** The room name and type under the start-live page's names (title and play type). */
    public String getRoomTitle() {
        return getLiveRoomName();
    }

    public void setRoomTitle(String roomTitle) {
        setLiveRoomName(roomTitle);
    }

    public int getPlayType() {
        return getLiveType();
    }

    public void setPlayType(int playType) {
        setLiveType(playType);
    }
}
