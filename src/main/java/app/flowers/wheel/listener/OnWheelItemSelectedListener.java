package app.flowers.wheel.listener;

import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

/**
 * 条目被选中监听器
 */
public interface OnWheelItemSelectedListener {
    /**
     * 条目被选中回调
     *
     * @param wheel    滚轮控件
     * @param position 当前已选中位置
     */
    void onItemSelected(FlowersWheelView wheel, int position);
}
