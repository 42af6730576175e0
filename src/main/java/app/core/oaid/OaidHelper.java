package app.core.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The device's OAID (open anonymous device id). Phones hand it out through their maker's OAID
 * service (an outside SDK the app does not bundle here); the id it gives is kept with
 * {@link #saveOaid}. Without one the id is unsupported and callers send an empty value.
 */
public class OaidHelper {

    private static final String PREFS = "oaid_helper";
    private static final String KEY_OAID = "oaid";

    private static volatile String oaid;

    /** Reads the id kept from an earlier run. */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_OAID, null);
        if (!TextUtils.isEmpty(saved)) {
            oaid = saved;
        }
    }

    /** Keeps the id the maker's service gave. */
    public static void saveOaid(Context context, String id) {
        oaid = id;
        if (context != null) {
            context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit().putString(KEY_OAID, id).apply();
        }
    }

    public static boolean isSupported() {
        return !TextUtils.isEmpty(oaid);
    }

    public static String fetchOaid() {
        return oaid == null ? "" : oaid;
    }
}
