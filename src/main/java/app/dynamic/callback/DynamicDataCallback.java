/*
 * Reports that a load has started, then either the loaded dynamic list or an empty result.
 */
package app.dynamic.callback;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;

import java.util.List;

public interface DynamicDataCallback {
    void onLoadStart();

    void onDataLoaded(List<DynamicDataBean> dynamicList);

    void onDataEmpty();
}
