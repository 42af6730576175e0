package syvelio.mage.token;

import android.content.Context;
import android.content.SharedPreferences;

import syvelio.mage.store.PreferenceStore;

/**
 * The short and long tokens of the logged-in user, kept in SharedPreferences with their expiry.
 * Durations given to save* are relative (ms from now).
 */
public class TokenStore
{
    public static final String STORE_NAME = "mage_token_store";

    private static final String KEY_SHORT = "short_token";
    private static final String KEY_SHORT_EXPIRY = "short_token_validity";
    private static final String KEY_LONG = "long_token";
    private static final String KEY_LONG_EXPIRY = "long_token_validity";

    protected TokenStore()
    {
    }

    private static SharedPreferences prefs()
    {
        return PreferenceStore.getInstance().getPreferences(STORE_NAME);
    }

    public static synchronized TokenInfo getShortToken()
    {
        SharedPreferences p = prefs();
        return new TokenInfo(p.getString(KEY_SHORT, ""), p.getLong(KEY_SHORT_EXPIRY, 0));
    }

    public static TokenInfo getShortTokenObj()
    {
        return getShortToken();
    }

    public static synchronized TokenInfo getLongToken()
    {
        SharedPreferences p = prefs();
        return new TokenInfo(p.getString(KEY_LONG, ""), p.getLong(KEY_LONG_EXPIRY, 0));
    }

    public static TokenInfo getLongTokenObj()
    {
        return getLongToken();
    }

    public static synchronized void saveShortToken(String token, long duration)
    {
        prefs().edit().putString(KEY_SHORT, token)
                .putLong(KEY_SHORT_EXPIRY, System.currentTimeMillis() + duration).apply();
    }

    public static synchronized void saveLongToken(String token, long duration)
    {
        prefs().edit().putString(KEY_LONG, token)
                .putLong(KEY_LONG_EXPIRY, System.currentTimeMillis() + duration).apply();
    }

    public static synchronized void clear()
    {
        prefs().edit().clear().apply();
    }

    public static void init(Context context)
    {
        PreferenceStore.init(context);
    }
}
