/*
 * Picker callback that receives the chosen text and its index together.
 */
package com.cyvaza.courtship.user.listener;

/**
 * 描述：选择器弹窗选中一项的结果（选中的文字及其下标）
 */
public interface OnItemSelectedListener {

    void onItemSelected(String value, int position);
}
