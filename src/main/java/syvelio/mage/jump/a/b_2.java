package syvelio.mage.jump.a;

import android.content.Context;

import syvelio.mage.jump.route.BaseJump;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump), under the short names
 * its callers use: a(key, value) adds an extra, a(context) opens the screen.
 */
public class b_2 extends BaseJump<b_2>
{
    protected b_2(String route)
    {
        super(route);
    }

    public b_2 a(String key, Object value)
    {
        return put(key, value);
    }

    public boolean a(Context context)
    {
        return go(context);
    }
}
