// Stand-in for Meizu push's status message (com.meizu.cloud.pushsdk.platform.message.RegisterStatus).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
}
