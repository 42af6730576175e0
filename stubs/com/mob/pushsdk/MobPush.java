// Stand-in for MobPush (com.mob.pushsdk.MobPush): keeps the vendor token handed to it; nothing is sent anywhere.
package com.mob.pushsdk;

public class MobPush {
    private static volatile String deviceToken;

    public static void setDeviceTokenByUser(String token) {
        deviceToken = token;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }
}
