package app.flowers.wheel.listener;

import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

/**
 * 滚轮事件监听器
 */
public interface OnWheelEventListener {
    /**
     * 滚动开始时回调
     */
    void onScrollingStarted(FlowersWheelView wheel);

    /**
     * 滚动结束时回调
     */
    void onScrollingFinished(FlowersWheelView wheel);
}
