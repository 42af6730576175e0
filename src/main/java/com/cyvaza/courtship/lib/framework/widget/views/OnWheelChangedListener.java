package com.cyvaza.courtship.lib.framework.widget.views;

/**
 * 滚轮选项变化监听
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    滚轮控件
     * @param oldValue 原选项
     * @param newValue 变化后的选项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
