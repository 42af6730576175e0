package framework.live.common.core.advert.billboard.callback;

import app.live.advert.listener.AdvertListener;

/**
 * 广告板块的加载回调：广告位数据载入成功（onAdvertLoaded）或失败（onAdvertError）。
 */
public interface AdvertLoadCallback extends AdvertListener {
}
