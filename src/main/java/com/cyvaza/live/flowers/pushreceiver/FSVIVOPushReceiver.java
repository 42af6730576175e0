/*
 * Uses the base vivo push receiver's behaviour unchanged, with no overrides.
 */
package com.cyvaza.live.flowers.pushreceiver;

import com.cyvaza.common.live.push.pushplatform.ViVOPushMessageReceiver;

public class FSVIVOPushReceiver extends ViVOPushMessageReceiver {
}
