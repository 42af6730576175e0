package com.cyvaza.live.sdk.base.ui.common.intercepter.actions;

/**
 * The recharge flow (see the intercepter.recharge RechargeInterceptor).
 */
public class RechargeInterceptor extends com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor {
}
