package com.cyvaza.live.sdk.hn.ui.hnlivelist.view;

import com.obnovan.libs.template.model.TemplateItem;

import java.util.List;

/**
 * The HN SDK's blind-date list as its loader (BlindListLoader) sees it: whether it may load more,
 * the cards a load brought, and a load that failed.
 */
public interface BlindListView {

    /** @return false while the list may not load more (the loader then hands an empty page) */
    boolean isPullEnabled();

    /**
     * A page was loaded.
     *
     * @param items the page's cards; empty when there are no (more) rooms
     */
    void showItems(List<TemplateItem> items);

    /** The request failed: the refresh or load more ends and the error view shows. */
    void cancelLoading();
}
