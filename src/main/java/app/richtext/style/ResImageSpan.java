/*
 * Image span loaded from a URI through ImageSpan's context-and-URI constructor, adding no
 * behaviour of its own.
 */
package app.richtext.style;

import android.content.Context;
import android.net.Uri;
import android.text.style.ImageSpan;

public class ResImageSpan extends ImageSpan
{

    public ResImageSpan(Context context, Uri uri)
    {
        super(context, uri);
    }

}
