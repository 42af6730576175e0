/*
 * Receives a loaded dynamic list, or a signal that loading failed.
 */
package app.dynamic.callback;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;

import java.util.List;

public interface DynamicListCallback {
    void onDynamicListLoaded(List<DynamicDataBean> dynamicList);

    void onLoadError();
}
