/*
 * Notice-show statistics event that carries a list of report URLs; both constructors pass
 * TYPE_NOTICE_SHOW_REPORT to the superclass constructor.
 */
package syvelio.app.base.statistics.events;

import java.util.ArrayList;
import java.util.List;

public class NoticeShowReportEvent extends ABCustomStatisticsEvent
{

    private List<String> reportUrls;

    public List<String> getReportUrls()
    {
        // With no list set, each call returns a new empty list, so callers can iterate without a
        // null check.
        return reportUrls == null ? new ArrayList<String>() : reportUrls;
    }


    public void setReportUrls(List<String> reportUrls)
    {
        this.reportUrls = reportUrls;
    }


    public NoticeShowReportEvent()
    {
        super(TYPE_NOTICE_SHOW_REPORT);
    }


    public NoticeShowReportEvent(List<String> reportUrls)
    {
        super(TYPE_NOTICE_SHOW_REPORT);

        this.reportUrls = reportUrls;
    }
}
