/*
 * Lets a page show its dialog once a summon is accepted.
 */
package com.cyvaza.courtship.lib.framework.summon.listener;

/**
 * 描述：接单（应答召唤）的结果：接单成功时由页面弹出召唤成功的对话框
 */
public interface OnSummonListener {

    void showSummonDialog();
}
