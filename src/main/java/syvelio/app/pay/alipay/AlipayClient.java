/*
 * Reports whether the Alipay app is installed by looking up its package through the
 * PackageManager; a missing package or a null context gives false.
 */
package syvelio.app.pay.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝客户端相关工具
 */
public final class AlipayClient {

    /** 支付宝客户端的包名 */
    public static final String PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private AlipayClient() {
    }

    /**
     * 手机上是否安装了支付宝客户端
     */
    public static boolean isClientValid(Context context) {
        if (context == null) return false;
        try {
            // Flags 0, since only the package's presence matters.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
