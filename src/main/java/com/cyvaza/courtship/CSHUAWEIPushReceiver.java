package com.cyvaza.courtship;

import com.cyvaza.common.live.push.pushplatform.HUAWEIPushReceiver;

/**
 * 华为推送广播接收器
 */
public class CSHUAWEIPushReceiver extends HUAWEIPushReceiver {
}
