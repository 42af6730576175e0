/*
 * Maps each ValueStore call onto the MMKV key-value library: methods without an id read or write
 * the process-wide default MMKV instance, and methods taking an id or storeId open the instance of
 * that name and act on one key there. The class keeps no data of its own; values live in MMKV, so
 * anything written through one method is seen by any later read of the same instance and key.
 * initialize has to run before any other call, and the write and remove methods return this object
 * typed as IMPL so several calls can be chained.
 */
package app.kv;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.core.log.Logger2;

import app.store.ValueStore;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * IMPL is only the return type of the write and remove methods; a caller holding the raw type from
 * getInstance gets MmkvStore back from them.
 */
public class MmkvStore<IMPL extends MmkvStore> implements ValueStore<IMPL>
{
    /**
     * Lazily created shared instance; the class has no instance fields, so the object carries no
     * state of its own between calls.
     */
    private static MmkvStore instance;

    private MmkvStore()
    {
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static MmkvStore getInstance()
    {
        if (instance == null)
            instance = new MmkvStore();
        return instance;
    }

    /**
     * Must be called once before any get, put or remove here, since MMKV will not open the default
     * or a named instance until it knows its root directory.
     */
    public static void initialize(Context context)
    {
        // The application context is passed so no Activity is held; the returned path is where
        // MMKV keeps its files, and it is logged.
        String rootDir = MMKV.initialize(context.getApplicationContext());
        Logger2.i("KV存储初始化：" + rootDir);
    }

    @Override
    public double getDouble(@NonNull String key, double defaultValue)
    {
        // defaultValue comes back only when the key is absent from the default instance.
        return MMKV.defaultMMKV().decodeDouble(key, defaultValue);
    }

    @Override
    public Set<String> getStringSetFrom(@NonNull String id, @NonNull String key)
    {
        // mmkvWithID opens the instance named id, or reuses it if it is already open; an absent
        // key yields null.
        return MMKV.mmkvWithID(id).decodeStringSet(key);
    }

    @Override
    public double getDoubleInStore(@NonNull String storeId, @NonNull String key)
    {
        // With no default given, an absent key reads as 0.0.
        return MMKV.mmkvWithID(storeId).decodeDouble(key);
    }

    @Override
    public long getLongInStore(@NonNull String id, @NonNull String key, long defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeLong(key, defaultValue);
    }

    @Override
    public boolean getBooleanInStore(@NonNull String id, @NonNull String key)
    {
        return MMKV.mmkvWithID(id).decodeBool(key);
    }

    @Override
    public float getFloatInStore(@NonNull String id, @NonNull String key, float defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeFloat(key, defaultValue);
    }

    @Override
    public double getDouble(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeDouble(key);
    }

    @Override
    public String getStringOrDefault(@NonNull String key, String defaultValue)
    {
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeStringSet(key);
    }

    @Override
    public double getDoubleInStore(@NonNull String id, @NonNull String key, double defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeDouble(key, defaultValue);
    }

    @Override
    public int getIntInStore(@NonNull String id, @NonNull String key)
    {
        // An absent key reads as 0.
        return MMKV.mmkvWithID(id).decodeInt(key);
    }

    @Override
    public byte[] getByteArrayInStore(@NonNull String id, @NonNull String key)
    {
        // An absent key yields null.
        return MMKV.mmkvWithID(id).decodeBytes(key);
    }

    @Override
    public IMPL remove(String key)
    {
        // Only the default instance is touched; the same key in a named instance stays.
        MMKV.defaultMMKV().remove(key);
        return (IMPL) this;
    }

    @Override
    public IMPL removeInStore(String id, String key)
    {
        MMKV.mmkvWithID(id).remove(key);
        return (IMPL) this;
    }

    @Override
    public IMPL removeKeysFrom(@NonNull String id, @NonNull String[] keys)
    {
        // Removes every listed key from instance id in a single call.
        MMKV.mmkvWithID(id).removeValuesForKeys(keys);
        return (IMPL) this;
    }

    @Override
    public IMPL removeKeys(@NonNull String[] keys)
    {
        MMKV.defaultMMKV().removeValuesForKeys(keys);
        return (IMPL) this;
    }

    @Override
    public IMPL putDouble(@NonNull String key, double value)
    {
        // The encode overload is chosen by the static type of value, and MMKV keeps no type tag
        // per key, so a value must be read back with the getter of the same type: a double written
        // here belongs to getDouble, not getFloat or getLong.
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putFloat(@NonNull String key, float value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public String getStringInStore(@NonNull String id, @NonNull String key, String defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeString(key, defaultValue);
    }

    @Override
    public IMPL putInt(@NonNull String key, int value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putLong(@NonNull String key, long value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putParcelable(@NonNull String key, @NonNull Parcelable value)
    {
        // The Parcelable is stored as bytes; reading it back needs getParcelable with its class so
        // it can be rebuilt.
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putString(@NonNull String key, String value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putDoubleInStore(@NonNull String id, @NonNull String key, double value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putFloatInStore(@NonNull String id, @NonNull String key, float value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public long getLong2(@NonNull String key, long defaultValue)
    {
        // Same as getLong, except that an absent key returns defaultValue.
        return MMKV.defaultMMKV().decodeLong(key, defaultValue);
    }

    @Override
    public IMPL putIntInStore(@NonNull String id, @NonNull String key, int value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public boolean getBoolean(@NonNull String key)
    {
        // An absent key reads as false.
        return MMKV.defaultMMKV().decodeBool(key);
    }

    @Override
    public byte[] getByteArray(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeBytes(key);
    }

    @Override
    public float getFloat(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeFloat(key);
    }

    @Override
    public int getInteger(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    @Override
    public long getLong(@NonNull String key)
    {
        return MMKV.defaultMMKV().decodeLong(key);
    }

    @Override
    public String getString(@NonNull String key)
    {
        // An absent key reads as the empty string here, whereas getStringOrDefault returns
        // whatever default the caller passes, null included.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    @Override
    public IMPL putLongInStore(@NonNull String id, @NonNull String key, long value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> tClass)
    {
        // Null when the key holds nothing.
        return MMKV.defaultMMKV().decodeParcelable(key, tClass);
    }

    @Override
    public IMPL putParcelableIn(@NonNull String id, @NonNull String key, @NonNull Parcelable value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putStringInStore(@NonNull String id, @NonNull String key, String value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putStringSetIn(@NonNull String id, @NonNull String key, @NonNull Set<String> value)
    {
        // The set is stored as a whole; a later put for the same key replaces it rather than
        // merging.
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putBooleanInStore(@NonNull String id, @NonNull String key, boolean value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putBytesIn(@NonNull String id, @NonNull String key, @NonNull byte[] value)
    {
        MMKV.mmkvWithID(id).encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putStringSetFor(@NonNull String key, @NonNull Set<String> value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public IMPL putBoolean(@NonNull String key, boolean value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public int getIntInStore(@NonNull String id, @NonNull String key, int defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeInt(key, defaultValue);
    }

    @Override
    public IMPL putBytes(@NonNull String key, @NonNull byte[] value)
    {
        MMKV.defaultMMKV().encode(key, value);
        return (IMPL) this;
    }

    @Override
    public float getFloatInStore(@NonNull String id, @NonNull String key)
    {
        return MMKV.mmkvWithID(id).decodeFloat(key);
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue)
    {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    @Override
    public boolean getBooleanInStore(@NonNull String id, @NonNull String key, boolean defaultValue)
    {
        return MMKV.mmkvWithID(id).decodeBool(key, defaultValue);
    }

    @Override
    public float getFloat2(@NonNull String key, float defaultValue)
    {
        // Same as getFloat, but with a caller-chosen fallback for an absent key.
        return MMKV.defaultMMKV().decodeFloat(key, defaultValue);
    }

    @Override
    public long getLongInStore(@NonNull String id, @NonNull String key)
    {
        return MMKV.mmkvWithID(id).decodeLong(key);
    }

    @Override
    public <T extends Parcelable> T getParcelableFrom(@NonNull String id, @NonNull String key, Class<T> tClass)
    {
        return MMKV.mmkvWithID(id).decodeParcelable(key, tClass);
    }

    @Override
    public boolean getBoolean2(@NonNull String key, boolean defaultValue)
    {
        // Same as getBoolean, but an absent key returns defaultValue instead of false.
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }

    @Override
    public String getString(@NonNull String id, @NonNull String key)
    {
        // As with getString(key), an absent key gives the empty string; the only difference is
        // that this overload reads from the instance named id.
        return MMKV.mmkvWithID(id).decodeString(key, "");
    }
}
