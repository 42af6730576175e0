/*
 * Declares what a page supplies to the refresh controllers: the start-loading and load-data hooks,
 * the header view and a Context.
 */
package app.ui.refresh;

import android.content.Context;

import syvelio.framework.refresh.MageRefreshHeader;

public interface RefreshHost {

    void startLoading();

    void loadData();

    MageRefreshHeader getRefreshHeader();

    Context getContext();
}
