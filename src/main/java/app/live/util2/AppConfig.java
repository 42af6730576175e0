package app.live.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.security.MessageDigest;

/**
 * The app's identity as the server knows it: product id (manifest meta-data PRODUCT_ID, else set by the
 * application) and the SHA1 of the signing certificate.
 */
public class AppConfig {

    private static String productId;

    private AppConfig() {
    }

    public static void setProductId(String id) {
        productId = id;
    }

    public static String getProductId() {
        return productId == null ? "" : productId;
    }

    /** Reads the product id from the manifest meta-data once, unless one was set already. */
    public static void init(Context context) {
        if (productId != null || context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("PRODUCT_ID") != null) {
                productId = String.valueOf(meta.get("PRODUCT_ID"));
            }
        } catch (Exception ignored) {
        }
    }

    /** SHA1 of the first signing certificate, as upper-case hex pairs joined by ':' ("" when unsigned). */
    public static String getSignatureSha1(Context context) {
        if (context == null) {
            return "";
        }
        init(context);
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
