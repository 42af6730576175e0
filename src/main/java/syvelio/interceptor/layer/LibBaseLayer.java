package syvelio.interceptor.layer;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the interceptor layers (pay layer, heart layer): a dialog in the given theme that
 * the layer fills in onCreate.
 */
public class LibBaseLayer extends Dialog
{
    public LibBaseLayer(Context context)
    {
        super(context);
    }

    public LibBaseLayer(Context context, int themeResId)
    {
        super(context, themeResId);
    }
}
