/*
 * Lets a refresh-and-load-more list fragment choose its footer's loading hint: createRefreshFooter
 * builds a DIYFooter and fills loadingHint from getFooterText.
 */
package com.obnovan.libs.template.list;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.footer.DIYFooter;

/*
 * 这个类，是基于ABTRefreshLoadMoreFragment的
 *
 * 这个类主要是为了实现：
 * 可以在预置的上下拉刷新布局中，可以定制加载框的提示文字
 *
 * */
public abstract class CSFTemplateRefreshLoadMoreFragment extends ABTRefreshLoadMoreFragment {

    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter footer = new DIYFooter(getContext());
        footer.loadingHint = getFooterText();
        return footer;
    }

    /**
     * Read each time a footer is built; the returned string becomes loadingHint.
     */
    public abstract String getFooterText();
}
