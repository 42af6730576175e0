package syvelio.framework.refresh2.a;

import syvelio.framework.refresh2.api.RefreshLayout;

/**
 * RefreshLayout under the short names the live room's lists and the message lists use
 * (implemented by SmartRefreshLayout). The header max drag rate has no short name here: its
 * i(float) is SmartRefreshLayout's footer height for the list templates.
 */
public interface j extends RefreshLayout
{
    /** setPrimaryColorsId */
    j b(int... colorIds);

    /** setDragRate */
    j h(float rate);

    /** setReboundDuration */
    j b(int duration);

    /** setHeaderHeight, in dp */
    j d(float dp);

    /** setFooterHeight, in dp */
    j e(float dp);

    /** setFooterMaxDragRate */
    j j(float rate);

    /** setHeaderTriggerRate */
    j k(float rate);

    /** setFooterTriggerRate */
    j l(float rate);

    /** setEnableRefresh */
    j c(boolean enabled);

    /** setEnableLoadMore */
    j b(boolean enabled);

    /** setNoMoreData */
    j t(boolean noMoreData);

    /** resetNoMoreData */
    j k();

    /** finishLoadMore */
    j d();

    /** finishRefresh */
    j c();
}
