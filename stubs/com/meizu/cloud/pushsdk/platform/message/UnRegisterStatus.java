// Stand-in for Meizu push's status message (com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
}
