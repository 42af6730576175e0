/*
 * Plain holder for an event's description, id and integer type, each set and read through its own
 * accessor; the type stays 0 and the strings null until set.
 */
package app.live.event;

public class EventInfo {
    /**
     * 事件的描述
     */
    private String eventDesc;

    /**
     * 事件的ID
     */
    private String eventId;

    /**
     * 事件的类型
     */
    private int eventType;

    public String getEventDesc() {
        return eventDesc;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
