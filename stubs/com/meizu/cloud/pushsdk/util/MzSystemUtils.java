// Stand-in for Meizu push's device check (com.meizu.cloud.pushsdk.util.MzSystemUtils): a Meizu phone is told by its
// brand.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MzSystemUtils {
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
