package lib.common.intent;

import android.content.Intent;

/**
 * Reads values out of an Intent without failing on a missing intent or extras.
 */
public final class IntentValueCompat {

    private IntentValueCompat() {
    }

    /**
     * Returns the String extra stored under key, or null when the intent is null, the extra is
     * absent, or reading the extras fails (e.g. a bad Parcelable from another app).
     */
    public static String getString(String key, Intent intent) {
        if (intent == null || key == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
