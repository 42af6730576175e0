/*
 * Receives a loaded live list, or a separate call when the list is empty or the load fails.
 */
package app.dynamic.callback;

import com.cyvaza.live.flowers.dynamic.bean.LiveListBean;

import java.util.List;

public interface LiveListCallback {

    void onLiveListLoaded(List<LiveListBean> list);

    void onLiveListEmpty();

    void onLiveListError();

}
