package app.live.advert.listener;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import java.util.ArrayList;

/**
 * 广告回调，客户端需要实现这个接口来完成广告后续的上报业务
 */
public interface AdvertListener {
    /**
     * 展示广告
     */
    void onAdvertLoaded(String serverForm, ArrayList<AdvertBean> advertBeanList);

    /**
     * 读取广告内容失败
     */
    void onAdvertError(String serverForm, int errCode, String errMsg);

}
