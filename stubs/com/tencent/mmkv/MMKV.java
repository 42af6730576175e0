// Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv.MMKV): its served builds need their native library,
// which can't load here. Each store (the default one, or one per id) is kept in SharedPreferences
// ("mmkv_<id>"); doubles are kept as their long bits, byte arrays and Parcelables as Base64 text.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Only the returned path matches MMKV's default root directory; nothing is created or stored
     * there, since every store here lives in SharedPreferences.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String id) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    /**
     * Always true here, while MMKV returns whether its native write succeeded; apply() also writes
     * to disk later, so unlike MMKV's memory-mapped files a value can be lost if the process dies
     * right after.
     */
    public boolean encode(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        sp.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        sp.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        sp.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, double value) {
        sp.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) sp.edit().remove(key).apply();
        else sp.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) sp.edit().remove(key).apply();
        else sp.edit().putStringSet(key, new HashSet<>(value)).apply();
        return true;
    }

    public boolean encode(String key, byte[] value) {
        if (value == null) sp.edit().remove(key).apply();
        else sp.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return true;
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            sp.edit().remove(key).apply();
            return true;
        }
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return encode(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        try {
            return sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0d);
    }

    public double decodeDouble(String key, double defaultValue) {
        if (!sp.contains(key)) return defaultValue;
        try {
            return Double.longBitsToDouble(sp.getLong(key, 0L));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public Set<String> decodeStringSet(String key) {
        try {
            Set<String> s = sp.getStringSet(key, null);
            return s == null ? null : new HashSet<>(s);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public byte[] decodeBytes(String key) {
        String s = decodeString(key, null);
        return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null || tClass == null) return null;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Field f = tClass.getField("CREATOR");
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) f.get(null);
            return creator.createFromParcel(p);
        } catch (Exception e) {
            return null;
        } finally {
            p.recycle();
        }
    }

    public boolean containsKey(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    public void removeValuesForKeys(String[] keys) {
        if (keys == null) return;
        SharedPreferences.Editor e = sp.edit();
        for (String k : keys) e.remove(k);
        e.apply();
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }
}
