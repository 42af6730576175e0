package syvelio.mage.jump.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opens a screen by its route name: XxxJump.create("main_1001").put("key", value).go(activity).
 * The name is turned into an Activity by RouteTable; the values put travel as intent extras, and
 * the route name as the extra "pageId". An unknown name opens nothing and go() returns false.
 * The jump builders of syvelio.mage.jump.* (RouteJump, ActivityJump, JumpBuilder, RouterBuilder,
 * ...) are all this one, under the names their callers use; T is the builder's own type, so
 * chained put() calls keep it.
 */
@SuppressWarnings("unchecked")
public abstract class BaseJump<T extends BaseJump<T>>
{
    private static final String TAG = "Jump";

    protected final String route;

    protected final Bundle extras = new Bundle();

    protected int flags = 0;

    protected BaseJump(String route)
    {
        this.route = route;
    }

    public String getRoute()
    {
        return route;
    }

    public Bundle getExtras()
    {
        return extras;
    }

    /**
     * Adds one extra. Text, numbers, booleans, Parcelables, Serializables, bundles and string lists
     * keep their type; anything else travels as its text. A null value removes the key.
     */
    public T put(String key, Object value)
    {
        if (key == null)
            return (T) this;
        if (value == null)
            extras.remove(key);
        else if (value instanceof String)
            extras.putString(key, (String) value);
        else if (value instanceof Integer)
            extras.putInt(key, (Integer) value);
        else if (value instanceof Long)
            extras.putLong(key, (Long) value);
        else if (value instanceof Boolean)
            extras.putBoolean(key, (Boolean) value);
        else if (value instanceof Double)
            extras.putDouble(key, (Double) value);
        else if (value instanceof Float)
            extras.putFloat(key, (Float) value);
        else if (value instanceof Short)
            extras.putShort(key, (Short) value);
        else if (value instanceof Byte)
            extras.putByte(key, (Byte) value);
        else if (value instanceof Character)
            extras.putChar(key, (Character) value);
        else if (value instanceof Bundle)
            extras.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable)
            extras.putParcelable(key, (Parcelable) value);
        else if (value instanceof String[])
            extras.putStringArray(key, (String[]) value);
        else if (value instanceof int[])
            extras.putIntArray(key, (int[]) value);
        else if (value instanceof ArrayList && isStringList((ArrayList<?>) value))
            extras.putStringArrayList(key, (ArrayList<String>) value);
        else if (value instanceof Serializable)
            extras.putSerializable(key, (Serializable) value);
        else
            extras.putString(key, String.valueOf(value));
        return (T) this;
    }

    private static boolean isStringList(ArrayList<?> list)
    {
        for (Object o : list)
        {
            if (o != null && !(o instanceof String))
                return false;
        }
        return true;
    }

    /** The same as put, under the name some callers use. */
    public T bind(String key, Object value)
    {
        return put(key, value);
    }

    public T putExtra(String key, Object value)
    {
        return put(key, value);
    }

    public T putString(String key, String value)
    {
        return put(key, value);
    }

    public T putAll(Bundle bundle)
    {
        if (bundle != null)
            extras.putAll(bundle);
        return (T) this;
    }

    public T addFlags(int flags)
    {
        this.flags |= flags;
        return (T) this;
    }

    /**
     * The intent that opens the route's screen, or null when the route leads nowhere.
     */
    public Intent toIntent(Context context)
    {
        Class<?> target = RouteTable.resolve(context, route);
        if (target == null || !Activity.class.isAssignableFrom(target))
        {
            Log.w(TAG, "no screen for route: " + route);
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (!extras.containsKey("pageId"))
            intent.putExtra("pageId", route);
        if (flags != 0)
            intent.addFlags(flags);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean go(Context context)
    {
        if (context == null)
            return false;
        Intent intent = toIntent(context);
        if (intent == null)
            return false;
        context.startActivity(intent);
        return true;
    }

    public boolean go(Fragment fragment)
    {
        if (fragment == null || fragment.getContext() == null)
            return false;
        Intent intent = toIntent(fragment.getContext());
        if (intent == null)
            return false;
        fragment.startActivity(intent);
        return true;
    }

    public boolean goForResult(Activity activity, int requestCode)
    {
        if (activity == null)
            return false;
        Intent intent = toIntent(activity);
        if (intent == null)
            return false;
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean goForResult(Fragment fragment, int requestCode)
    {
        if (fragment == null || fragment.getContext() == null)
            return false;
        Intent intent = toIntent(fragment.getContext());
        if (intent == null)
            return false;
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean start(Context context)
    {
        return go(context);
    }

    public boolean start(Fragment fragment)
    {
        return go(fragment);
    }

    public boolean jump(Context context)
    {
        return go(context);
    }

    public boolean jump(Fragment fragment)
    {
        return go(fragment);
    }

    public boolean navigate(Context context)
    {
        return go(context);
    }

    public boolean navigate(Fragment fragment)
    {
        return go(fragment);
    }

    public boolean launch(Context context)
    {
        return go(context);
    }
}
