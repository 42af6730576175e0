// Stand-in for Umeng's set-up call (UMConfigure.init) under the scrambled name the code uses (f.v.b.b_2.i): keeps the
// app key and channel; nothing is sent anywhere.
package f.v.b;

import android.content.Context;

public class b_2 {
    private static String appKey;
    private static String channel;

    public static void i(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        b_2.appKey = appKey;
        b_2.channel = channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
