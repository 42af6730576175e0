// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif.GifImageView). The served library needs its
// native decoder, which can't load here; the callers only show images in it through Glide, which animates GIFs
// itself, so a plain ImageView serves.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
