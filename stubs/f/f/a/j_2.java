// Stand-in for Glide's RequestManager under a scrambled name (f.f.a.j_2; the callers never name it, they chain on
// d_2.D(...) etc.). Hands on to com.bumptech.glide.RequestManager. Names, read from the callers: q load(String),
// f load(File), d load(Uri), o load(resource id), u asBitmap, x asGif; b load (in the files that name Glide
// com.bumptech.glide.d_2). Every request made is a com.bumptech.glide.i, so the callers' casts to it or to i_2 hold.
package f.f.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

public class j_2 {
    private final RequestManager rm;

    public j_2(RequestManager rm) {
        this.rm = rm;
    }

    public RequestManager glideRequestManager() {
        return rm;
    }

    public i_2<Drawable> q(String url) {
        return new com.bumptech.glide.i<>(rm.load(url));
    }

    public i_2<Drawable> f(File file) {
        return new com.bumptech.glide.i<>(rm.load(file));
    }

    public i_2<Drawable> d(Uri uri) {
        return new com.bumptech.glide.i<>(rm.load(uri));
    }

    public i_2<Drawable> o(Integer resourceId) {
        return new com.bumptech.glide.i<>(rm.load(resourceId));
    }

    public com.bumptech.glide.i<Drawable> b(Object model) {
        return new com.bumptech.glide.i<>(rm.load(model));
    }

    public i_2<Drawable> load(Object model) {
        return new com.bumptech.glide.i<>(rm.load(model));
    }

    public i_2<Bitmap> asBitmap() {
        return u();
    }

    public i_2<GifDrawable> asGif() {
        return x();
    }

    /** asDrawable (the CS recreation list's play icon: Glide.with(f).k().load(resource id)). */
    public i_2<Drawable> k() {
        return new com.bumptech.glide.i<>(rm.asDrawable());
    }

    public i_2<Bitmap> u() {
        return new com.bumptech.glide.i<>(rm.asBitmap());
    }

    public i_2<GifDrawable> x() {
        return new com.bumptech.glide.i<>(rm.asGif());
    }
}
