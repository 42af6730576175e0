package app.core.event.model;

/**
 * One event that EventHelper hands to its callback: which event, how long the page had been in
 * front when it fired (milliseconds), and how often it fired on this page so far.
 */
public class EventInfo {

    private String eventId;

    private long duration;

    private int count;

    public EventInfo(String eventId, long duration, int count) {
        this.eventId = eventId;
        this.duration = duration;
        this.count = count;
    }

    public String getEventId() {
        return eventId;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }
}
