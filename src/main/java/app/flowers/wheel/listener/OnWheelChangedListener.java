package app.flowers.wheel.listener;

import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelChangedListener {
    /**
     * 选项值发生变化时回调
     *
     * @param wheel     滚轮控件
     * @param oldValue  原选项
     * @param newValue  变化后的选项
     */
    void onChanged(FlowersWheelView wheel, int oldValue, int newValue);
}
