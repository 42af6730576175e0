package syvelio.app.base.statistics.events;

/**
 * A statistics event the app defines itself (notice shows and clicks, pay-layer clicks ...). Besides
 * the type, name and id of ABStatisticsEvent it carries the code of the key pressed and where on
 * the page the event was triggered.
 */
public class ABCustomStatisticsEvent extends ABStatisticsEvent
{
    private String eventCode;

    private String triggerPosition;

    public ABCustomStatisticsEvent(int eventType)
    {
        super(eventType);
    }

    public ABCustomStatisticsEvent(int eventType, String category, String action)
    {
        super(eventType, category, action);
    }

    public String getEventCode()
    {
        return eventCode;
    }

    public void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public String getTriggerPosition()
    {
        return triggerPosition;
    }

    public void setTriggerPosition(String triggerPosition)
    {
        this.triggerPosition = triggerPosition;
    }
}
