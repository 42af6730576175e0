/*
 * Collects named String, int, boolean and Serializable values in four separate maps, then copies
 * them into an Android Bundle. Each put first clears the key from the map of its own type, so a
 * key holds one value per type, but the same key may still sit in several maps. writeAll copies
 * strings, ints, booleans and then Serializables. A Bundle keeps every type under one set of keys,
 * so a key present in several maps ends up with the value written last. The name travels alongside
 * the values and is never written into the Bundle.
 */
package app.args;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ArgsBundle
{

    // Bundle里所有的String字段
    private HashMap<String, String> stringValues = new HashMap<>();

    // Bundle里所有的int字段
    private HashMap<String, Integer> intValues = new HashMap<>();

    // Bundle里所有的Boolean字段
    private HashMap<String, Boolean> booleanValues = new HashMap<>();

    // Bundle里所有的Serializable字段
    private HashMap<String, Serializable> serializableValues = new HashMap<>();

    /**
     * Only stored and returned; none of the write methods put it into the Bundle.
     */
    private String name;

    public ArgsBundle(@NonNull String name)
    {
        this.name = name;
    }

    /**
     * Only the boolean map is touched, so putBoolean("a", true) followed by putInt("a", 1) keeps
     * both entries until they are written.
     */
    public void putBoolean(@NonNull String key, @NonNull boolean value)
    {
        removeBoolean(key);
        booleanValues.put(key, value);

    }

    public void putInt(@NonNull String key, @NonNull int value)
    {
        removeInt(key);
        intValues.put(key, value);
    }

    public void putSerializable(@NonNull String key, @NonNull Serializable value)
    {
        removeSerializable(key);
        serializableValues.put(key, value);
    }

    public void putString(@NonNull String key, @NonNull String value)
    {
        removeString(key);
        stringValues.put(key, value);
    }

    public void writeBooleans(Bundle bundle)
    {
        // An empty map writes nothing, so keys already in the Bundle are left as they were.
        if (booleanValues.size() > 0)
        {
            Iterator iterator = booleanValues.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The cast unboxes a Boolean that putBoolean stored from a primitive.
                bundle.putBoolean(((String)(entry.getKey())), (boolean)(entry.getValue()));
            }
        }
    }

    public void writeInts(Bundle bundle)
    {
        if (intValues.size() > 0)
        {
            Iterator iterator = intValues.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                bundle.putInt(((String)(entry.getKey())), (int)(entry.getValue()));
            }
        }
    }

    /**
     * Order decides key clashes: after putString("k", "x") and putInt("k", 3), writeStrings puts
     * "x" and writeInts then replaces it with 3, so the Bundle ends up holding the int.
     */
    public void writeAll(Bundle bundle)
    {
        writeStrings(bundle);
        writeInts(bundle);
        writeBooleans(bundle);
        writeSerializables(bundle);
    }

    public void writeSerializables(Bundle bundle)
    {
        if (serializableValues.size() > 0)
        {
            Iterator iterator = serializableValues.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                bundle.putSerializable(((String)(entry.getKey())), (Serializable)(entry.getValue()));
            }
        }
    }

    public void writeStrings(Bundle bundle)
    {
        if (stringValues.size() > 0)
        {
            Iterator iterator = stringValues.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                bundle.putString(((String)(entry.getKey())), (String)(entry.getValue()));
            }
        }
    }


    /* ------ Getter ------ */


    public String getName()
    {
        return name;
    }


    /* ------ Remover ------ */


    public void removeBoolean(@NonNull String key)
    {
        // A key that is absent leaves the map unchanged, which is why each put can call this
        // unconditionally.
        if (booleanValues.containsKey(key))
            booleanValues.remove(key);
    }

    public void removeInt(@NonNull String key)
    {
        if (intValues.containsKey(key))
            intValues.remove(key);
    }

    public void removeSerializable(@NonNull String key)
    {
        if (serializableValues.containsKey(key))
            serializableValues.remove(key);
    }

    public void removeString(@NonNull String key)
    {
        if (stringValues.containsKey(key))
            stringValues.remove(key);
    }


    /* ------ Setter ------ */

    public void setName(String name)
    {
        this.name = name;
    }

}
