// Stand-in for Meizu push's status message (com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
}
