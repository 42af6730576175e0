/*
 * Every read and write goes through getPreferences, which picks the preferences file and gets the
 * context from context(). The key-only methods just pass DEFAULT_STORE to the named-store ones. A
 * context must be reachable before the first access, either set by init or found by the fallback;
 * otherwise each call throws IllegalStateException. Writes are applied asynchronously with apply()
 * and return this so calls can be chained.
 */
package syvelio.mage.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Key-value settings kept in SharedPreferences. Values live in named stores (one preferences file
 * each); the calls without a store name use the default store. The application context is taken
 * from init(Context), or else from the running application.
 */
public class PreferenceStore
{
    /**
     * File name used when a store name is null or empty, and by every key-only method; values
     * saved under another name are not read back through those methods.
     */
    public static final String DEFAULT_STORE = "mage_preferences";

    /**
     * Shared singleton, made lazily by getInstance under the class lock.
     */
    private static PreferenceStore instance;

    /**
     * Static, so one context serves every instance and subclass; it is set by init or filled in
     * lazily by context().
     */
    private static Context appContext;

    protected PreferenceStore()
    {
    }

    public static synchronized PreferenceStore getInstance()
    {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    /**
     * A null context is ignored and leaves any earlier one in place; otherwise the application
     * context is kept when there is one, so a passed Activity is not the one held.
     */
    public static void init(Context context)
    {
        if (context != null)
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context()
    {
        if (appContext == null)
        {
            try
            {
                // Fallback through the framework's hidden ActivityThread.currentApplication; any
                // failure is swallowed and leaves appContext null.
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context)
                    appContext = (Context) app;
            }
            catch (Exception ignored)
            {
            }
        }
        // Reached only when neither init nor the fallback gave a context.
        if (appContext == null)
            throw new IllegalStateException("PreferenceStore has no context: call PreferenceStore.init(context) first");
        return appContext;
    }

    public SharedPreferences getPreferences(String store)
    {
        // Null and "" both map to DEFAULT_STORE, so getPreferences(null) and getPreferences("")
        // open the same file as the key-only methods.
        String name = store == null || store.length() == 0 ? DEFAULT_STORE : store;
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- named store ----

    public String getString(String store, String key)
    {
        // Two strings select this named-store form: getString("a", "b") reads key b from store a,
        // giving "" when it is missing; it does not read key a with default b.
        return getPreferences(store).getString(key, "");
    }

    public String getString(String store, String key, String defaultValue)
    {
        return getPreferences(store).getString(key, defaultValue);
    }

    public PreferenceStore putString(String store, String key, String value)
    {
        // apply() updates memory at once, so a following get sees the value, and writes the file
        // in the background.
        getPreferences(store).edit().putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String store, String key)
    {
        return getPreferences(store).getBoolean(key, false);
    }

    public boolean getBoolean(String store, String key, boolean defaultValue)
    {
        return getPreferences(store).getBoolean(key, defaultValue);
    }

    public PreferenceStore putBoolean(String store, String key, boolean value)
    {
        getPreferences(store).edit().putBoolean(key, value).apply();
        return this;
    }

    public int getInt(String store, String key, int defaultValue)
    {
        return getPreferences(store).getInt(key, defaultValue);
    }

    public PreferenceStore putInt(String store, String key, int value)
    {
        getPreferences(store).edit().putInt(key, value).apply();
        return this;
    }

    public long getLong(String store, String key, long defaultValue)
    {
        return getPreferences(store).getLong(key, defaultValue);
    }

    public PreferenceStore putLong(String store, String key, long value)
    {
        getPreferences(store).edit().putLong(key, value).apply();
        return this;
    }

    public float getFloat(String store, String key, float defaultValue)
    {
        return getPreferences(store).getFloat(key, defaultValue);
    }

    public PreferenceStore putFloat(String store, String key, float value)
    {
        getPreferences(store).edit().putFloat(key, value).apply();
        return this;
    }

    public Set<String> getStringSet(String store, String key)
    {
        // A missing key gives null, not an empty set.
        return getPreferences(store).getStringSet(key, null);
    }

    public PreferenceStore putStringSet(String store, String key, Set<String> value)
    {
        getPreferences(store).edit().putStringSet(key, value).apply();
        return this;
    }

    public boolean contains(String store, String key)
    {
        return getPreferences(store).contains(key);
    }

    public PreferenceStore remove(String store, String key)
    {
        getPreferences(store).edit().remove(key).apply();
        return this;
    }

    public PreferenceStore clear(String store)
    {
        // Empties the whole file of that store, every key in it.
        getPreferences(store).edit().clear().apply();
        return this;
    }

    // ---- default store ----

    public String getString(String key)
    {
        return getString(DEFAULT_STORE, key);
    }

    public PreferenceStore putString(String key, String value)
    {
        return putString(DEFAULT_STORE, key, value);
    }

    /**
     * Alias of putString(key, value); both write to the default store.
     */
    public PreferenceStore setString(String key, String value)
    {
        return putString(DEFAULT_STORE, key, value);
    }

    public boolean getBoolean(String key)
    {
        return getBoolean(DEFAULT_STORE, key);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return getBoolean(DEFAULT_STORE, key, defaultValue);
    }

    public PreferenceStore putBoolean(String key, boolean value)
    {
        return putBoolean(DEFAULT_STORE, key, value);
    }

    public PreferenceStore setBoolean(String key, boolean value)
    {
        return putBoolean(DEFAULT_STORE, key, value);
    }

    public int getInt(String key, int defaultValue)
    {
        return getInt(DEFAULT_STORE, key, defaultValue);
    }

    public PreferenceStore putInt(String key, int value)
    {
        return putInt(DEFAULT_STORE, key, value);
    }

    public long getLong(String key, long defaultValue)
    {
        return getLong(DEFAULT_STORE, key, defaultValue);
    }

    public PreferenceStore putLong(String key, long value)
    {
        return putLong(DEFAULT_STORE, key, value);
    }

    public PreferenceStore remove(String key)
    {
        return remove(DEFAULT_STORE, key);
    }
}
