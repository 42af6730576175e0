/*
 * Starts a tagged countdown through the shared countdown service and returns the new bean so the
 * caller can remove it later. Before starting, it removes any bean the service already holds under
 * that tag.
 */
package app.newuser.redpacket;

import android.app.Activity;

import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

/**
 * @note: 倒计时组件助手
 */

public class CountDownHelper {

    public static final String RAIN_COUNT_DOWN_TAG = "type_count_down_red_packet_rain"; // 红包雨倒计时标志位
    public static final String ACTIVITY_COUNT_DOWN_TAG = "type_count_down_red_packet_rain_activity"; // 红包雨活动倒计时标志位

    public synchronized CountDownBean startCountDown(Activity activity, int times, String tag) {
        CountDownBean existTimer = MageCountDownService.getCountDownBean(tag);
        CountDownBean timer = new CountDownBean
                .Builder(tag)
                .setRemoveWhenDone(true)
                .setCountType(CountDownBean.CountType.COUNT_DOWN)
                .setTotalCount(times)
                .setCurrentCount(times)
                .build();
        // Removing the old bean first keeps one countdown per tag. For example, a second start
        // with 30 replaces the running countdown instead of adding a parallel one.
        if (existTimer != null) {
            MageCountDownService.removeCountDownBean(existTimer);
        }
        MageCountDownService.sendStartIntent(activity, timer, true);
        return timer;
    }
}
