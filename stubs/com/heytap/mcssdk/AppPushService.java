// Stand-in for OPPO push's app message service (com.heytap.mcssdk.AppPushService); see PushService.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
