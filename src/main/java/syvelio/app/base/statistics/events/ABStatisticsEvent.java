/*
 * Serializable value object for a statistics event. It holds an integer type code, picked from the
 * constants below, plus optional category, action, name and id strings that callers set and read
 * back. Subclasses fix their type code through a constructor, since eventType has no setter.
 */
package syvelio.app.base.statistics.events;

import java.io.Serializable;

public class ABStatisticsEvent implements Serializable
{
    // 自定义的操作事件
    public static final int TYPE_UNDEFINED = -1;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;


    // 消息推送的点击上报事件
    public static final int TYPE_NOTICE_CLICK_REPORT = 100;

    // 消息推送的展示上报事件
    public static final int TYPE_NOTICE_SHOW_REPORT = 101;

    /**
     * Starts as TYPE_UNDEFINED, but every constructor overwrites it and no setter exists, so the
     * type is fixed once the event is built.
     */
    private int eventType = TYPE_UNDEFINED;

    private String action;

    private String category;

    public String getAction()
    {
        return action;
    }

    public String getCategory()
    {
        return category;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    // 事件名（如"…点击事件"）与事件Id，应用据此上报
    private String eventName;

    private String eventId;

    public int getEventType()
    {
        return eventType;
    }

    /**
     * Never null: an event without a name gives "", so callers can test it with contains().
     */
    public String getEventName()
    {
        return eventName == null ? "" : eventName;
    }

    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public String getEventId()
    {
        return eventId;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    /**
     * Leaves category, action, event name and event id null until their setters are called.
     */
    public ABStatisticsEvent(int eventType)
    {
        this.eventType = eventType;
    }


    public ABStatisticsEvent(int eventType, String category, String action)
    {
        this.eventType = eventType;

        this.category = category;

        this.action = action;
    }
}
