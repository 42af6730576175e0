package com.cyvaza.courtship;

import com.cyvaza.common.live.push.pushplatform.ViVOPushMessageReceiver;

/**
 * VIVO推送广播接收器
 */

public class CSVIVOPushReceiver extends ViVOPushMessageReceiver {

}
