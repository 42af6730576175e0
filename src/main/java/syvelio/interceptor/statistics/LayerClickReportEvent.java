/*
 * Statistics event type for layer clicks; its only constructor passes the fixed code 3 to the base
 * event.
 */
package syvelio.interceptor.statistics;

import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;

public class LayerClickReportEvent extends ABCustomStatisticsEvent {
    public LayerClickReportEvent() {
        super(3);
    }
}
