// Stand-in for Meizu push's status message (com.meizu.cloud.pushsdk.platform.message.SubTagsStatus).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
}
