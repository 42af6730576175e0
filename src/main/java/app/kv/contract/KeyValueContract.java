/*
 * Declares the reads, writes and removals of a key-value store in which each key lives either in a
 * default store or in a store named by an id. Most readers come in pairs, one taking a caller
 * default and one without; the write and remove methods return IMPL, the implementing type, so
 * calls can be chained.
 */
package app.kv.contract;

import androidx.annotation.NonNull;

/**
 * Bounding IMPL by this interface lets the write methods return the implementer's own type instead
 * of the bare interface.
 */
public interface KeyValueContract<IMPL extends KeyValueContract>
{
    double getDouble(@NonNull String key, double defaultValue);

    double getDoubleInStore(@NonNull String id, @NonNull String key);

    long getLongInStore(@NonNull String id, @NonNull String key, long defaultValue);

    boolean getBooleanInStore(@NonNull String id, @NonNull String key);

    IMPL putBooleanInStore(@NonNull String id, @NonNull String key, boolean val);

    float getFloatInStore(@NonNull String id, @NonNull String key, float defaultValue);

    double getDouble(@NonNull String key);

    String getStringOrDefault(@NonNull String key, String defaultValue);

    IMPL putStringInStore(@NonNull String id, @NonNull String key, String value);

    double getDoubleInStore(@NonNull String id, @NonNull String key, double defaultValue);

    int getIntInStore(@NonNull String id, @NonNull String key);

    String getStringInStore(@NonNull String id, @NonNull String key, String defaultValue);

    IMPL putBoolean(@NonNull String key, boolean value);

    IMPL putFloat(@NonNull String key, float v);

    IMPL putLong(@NonNull String key, long value);

    IMPL putInt(@NonNull String key, int value);

    /**
     * Default-taking counterpart of getLong; getFloat2 and getBoolean2 follow the same pattern for
     * their types.
     */
    long getLong2(@NonNull String key, long defaultValue);

    IMPL putDouble(@NonNull String key, double value);

    IMPL putFloatInStore(@NonNull String id, @NonNull String key, float val);

    IMPL putLongInStore(@NonNull String id, @NonNull String key, long value);

    IMPL putIntInStore(@NonNull String id, @NonNull String key, int value);

    IMPL putDoubleInStore(@NonNull String id, @NonNull String key, double value);

    IMPL removeInStore(String id, String key);

    int getIntInStore(@NonNull String id, @NonNull String key, int defaultValue);

    float getFloatInStore(@NonNull String id, @NonNull String key);

    int getInt(@NonNull String key, int defaultValue);

    boolean getBooleanInStore(@NonNull String id, @NonNull String key, boolean defaultValue);

    IMPL putString(@NonNull String key, String value);

    float getFloat2(@NonNull String key, float defaultValue);

    long getLongInStore(@NonNull String id, @NonNull String key);

    boolean getBoolean2(@NonNull String key, boolean defaultValue);

    boolean getBoolean(@NonNull String key);

    float getFloat(@NonNull String key);

    int getInteger(@NonNull String key);

    long getLong(@NonNull String key);

    String getString(@NonNull String key);

    /**
     * Overload of getString that picks the store by id; both forms take only strings, so the
     * number of arguments alone selects between them.
     */
    String getString(@NonNull String id, @NonNull String key);

    IMPL remove(String key);
}
